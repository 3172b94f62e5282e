/*
 * Per-socket TLS setup: a caller checks matchesSocket, passes the hostname and protocol list to
 * configureTlsExtensions, and later reads the protocol with getSelectedProtocol.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

/** Sets up TLS extensions (ALPN) on the sockets it matches and reads back the protocol chosen. */
public interface TlsSocketAdapter {
    boolean matchesSocket(SSLSocket socket);

    boolean supportsAlpn();

    String getSelectedProtocol(SSLSocket socket) throws NoSuchMethodException;

    void configureTlsExtensions(SSLSocket socket, String hostname, List protocols) throws IOException, NoSuchMethodException;
}
