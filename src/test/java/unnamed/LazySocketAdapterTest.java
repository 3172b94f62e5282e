/*
 * Checks that LazySocketAdapterFactory asks its TlsSocketMatcher for an adapter only at the first
 * socket that matches, then keeps that adapter for every later call. Two default SSL sockets are
 * made, and the matcher accepts only the one named conscrypt. The matcher records each socket it
 * builds an adapter for. The adapter it returns records each host it configures and always reports
 * h2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import org.junit.Test;

public class LazySocketAdapterTest {
    @Test
    public void delegateIsMadeOnceOnTheFirstMatchingSocket() throws Exception {
        SSLSocket plain = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket();
        SSLSocket conscrypt = (SSLSocket) SSLContext.getDefault().getSocketFactory().createSocket();
        List<SSLSocket> created = new ArrayList<>();
        List<Object> configured = new ArrayList<>();
        TlsSocketMatcher matcher = new TlsSocketMatcher() {
            @Override public boolean matchesSocket(SSLSocket socket) { return socket == conscrypt; }
            @Override public TlsSocketAdapter createAdapter(SSLSocket socket) {
                created.add(socket);
                return new TlsSocketAdapter() {
                    @Override public boolean matchesSocket(SSLSocket s) { return true; }
                    @Override public boolean supportsAlpn() { return true; }
                    @Override public String getSelectedProtocol(SSLSocket s) { return "h2"; }
                    @Override public void configureTlsExtensions(SSLSocket s, String host, List protocols) { configured.add(host); }
                };
            }
        };
        LazySocketAdapterFactory adapter = new LazySocketAdapterFactory(matcher);
        // Before any socket has matched, configuring does nothing and no protocol is reported.
        adapter.configureTlsExtensions(plain, "a.test", List.of("h2"));
        assertNull(adapter.getSelectedProtocol(plain));
        adapter.configureTlsExtensions(conscrypt, "b.test", List.of("h2"));
        assertEquals("h2", adapter.getSelectedProtocol(conscrypt));
        // After the first match, the kept adapter also answers for the plain socket. Only one
        // adapter was built, and only the matching socket's host was configured.
        assertEquals("h2", adapter.getSelectedProtocol(plain));
        assertEquals(List.of(conscrypt), created);
        assertEquals(List.of("b.test"), configured);
    }
}
