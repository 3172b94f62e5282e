/*
 * Keeps running totals of dropped and rendered frames across decoders. counters holds the current
 * DecoderInfo, and the two counts hold what that decoder had reported at the last capture. When
 * counters moves to a new decoder, these counts must be zeroed first, or its early frames are
 * lost.
 */
package unnamed;

/** Sums the frame counters of successive decoders. */
public final class LoadStateTracker {
    public Snapshot baseline = new Snapshot();
    public Object counters;
    public int renderedCount;
    public int droppedCount;

    public LoadStateTracker(int kind) {
    }

    /** Adds what the tracked decoder counted since the last capture, and returns the totals. */
    public Snapshot capture() {
        DecoderInfo info = (DecoderInfo) counters;
        // With no decoder set, the totals come back unchanged.
        if (info != null) {
            // Adds only the growth since the last capture: a baseline of 10 dropped frames and a
            // decoder now at 7, after 3 last time, gives 14.
            baseline = new Snapshot(true, baseline.droppedFrames + info.droppedBufferCount - droppedCount,
                    baseline.renderedFrames + info.renderedOutputBufferCount - renderedCount);
            droppedCount = info.droppedBufferCount;
            renderedCount = info.renderedOutputBufferCount;
        }
        return baseline;
    }
}
