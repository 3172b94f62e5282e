/*
 * Checked IOException subtype that carries only a message.
 */
package unnamed;

import java.io.IOException;

/** A track's samples cannot be read. */
public final class SampleQueueException extends IOException {
    public SampleQueueException(String message) {
        super(message);
    }
}
