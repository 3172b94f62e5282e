/*
 * An immutable pair of buffer bounds in milliseconds; BufferConfig replaces the whole pair rather
 * than changing one bound.
 */
package unnamed;

/** Buffer bounds: playback starts with lowerMs buffered and loading stops at upperMs. */
public final class BufferOptions {
    public final int lowerMs;
    public final int upperMs;

    public BufferOptions(int lowerMs, int upperMs) {
        this.lowerMs = lowerMs;
        this.upperMs = upperMs;
    }
}
