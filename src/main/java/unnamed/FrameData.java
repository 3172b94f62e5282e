/*
 * Holds one frame's timestamp in nanoseconds, fixed at construction.
 */
package unnamed;

/** One frame. */
public final class FrameData {
    public final long timeNanos;

    public FrameData(long timeNanos) {
        this.timeNanos = timeNanos;
    }
}
