/*
 * A ProtocolException subtype that carries only a message, so handlers can tell it apart by its
 * type.
 */
package unnamed;

import java.net.ProtocolException;

/** A protocol error that no retry may hide. */
public final class FatalProtocolException extends ProtocolException {
    public FatalProtocolException(String message) {
        super(message);
    }
}
