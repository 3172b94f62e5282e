/*
 * As an IOException, it passes through the same throws clauses as stream read failures.
 */
package unnamed;

import java.io.IOException;

/** Bytes that do not parse as the message they were read for. */
public class ProtocolParseException extends IOException {
    public ProtocolParseException(String message) {
        super(message);
    }
}
