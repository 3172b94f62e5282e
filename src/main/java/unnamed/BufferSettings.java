/*
 * Immutable; holds the one BufferMode chosen for a request.
 */
package unnamed;

/** The buffer mode a request asks for. */
public final class BufferSettings {
    public final BufferMode mode;

    public BufferSettings(BufferMode mode) {
        this.mode = mode;
    }
}
