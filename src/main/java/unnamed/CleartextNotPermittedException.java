/*
 * Passes the message, the underlying IOException and the error code unchanged to HttpIoException,
 * so callers can catch this case on its own.
 */
package unnamed;

import java.io.IOException;

/** The platform refused a plain-HTTP connection (network security config). */
public final class CleartextNotPermittedException extends HttpIoException {
    public CleartextNotPermittedException(String message, IOException cause, int errorCode) {
        super(message, cause, errorCode);
    }
}
