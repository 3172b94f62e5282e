/*
 * Tests whether it matches an SSLSocket, and creates a TlsSocketAdapter for it, which may throw
 * NoSuchMethodException.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public interface TlsSocketMatcher {
    boolean matchesSocket(SSLSocket sslSocket);
    TlsSocketAdapter createAdapter(SSLSocket sslSocket) throws NoSuchMethodException;
}
