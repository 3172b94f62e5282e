/*
 * Immutable pair of bounds, both in milliseconds.
 */
package unnamed;

/** The seekable span of a live item, in ms. */
public final class SeekRange {
    public final long startMs;
    public final long endMs;

    public SeekRange(long startMs, long endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }
}
