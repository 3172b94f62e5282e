/*
 * Checks how HttpIoException.forIoException turns an IOException into an error code, and that its
 * first argument is kept as reason. A socket timeout, an interrupted read, a cleartext refusal
 * recognised from the message text, and any other failure each get a different code.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import org.junit.Test;

public class HttpIoExceptionTest {
    @Test
    public void ioFailuresMapToPlaybackErrorCodes() {
        assertEquals(2002, HttpIoException.forIoException(1, new SocketTimeoutException()).errorCode);
        // SocketTimeoutException is a subclass of InterruptedIOException, yet the two must map to
        // different codes.
        assertEquals(1004, HttpIoException.forIoException(1, new InterruptedIOException()).errorCode);
        HttpIoException cleartext = HttpIoException.forIoException(1, new IOException("CLEARTEXT communication to example.test not permitted by network security policy"));
        assertTrue(cleartext instanceof CleartextNotPermittedException);
        assertEquals(2007, cleartext.errorCode);
        HttpIoException other = HttpIoException.forIoException(3, new IOException("reset"));
        assertEquals(2001, other.errorCode);
        assertEquals(3, other.reason);
        // The three-argument constructor keeps the code it is given. The one-argument constructor
        // turns 2000 into 2001, the same code forIoException gives an unclassified failure.
        assertEquals(2000, new HttpIoException(2000, 3, null).errorCode);
        assertEquals(2001, new HttpIoException(2000).errorCode);
    }
}
