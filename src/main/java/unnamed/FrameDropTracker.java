/*
 * shouldDrop reads frameRendered but never sets it, and writes pendingTimestamp and holdReady for
 * callers to read after each call.
 */
package unnamed;

/**
 * Holds the first frame back until playback starts: while nothing is rendered and the renderer is
 * not started, frames are held and the renderer counts as ready with the held frame.
 */
public final class FrameDropTracker {
    public Long pendingTimestamp;
    public boolean holdReady;
    public boolean frameRendered;

    /** True to hold this frame back; lastBufferTimeMs is when the newest input arrived. */
    public boolean shouldDrop(Long lastBufferTimeMs, boolean started, long nowMs) {
        if (frameRendered || started) {
            holdReady = false;
            return false;
        }
        // Example: with no buffer time yet and nowMs 5000, 5000 is recorded; each held frame
        // overwrites the previous time.
        pendingTimestamp = lastBufferTimeMs != null ? lastBufferTimeMs : nowMs;
        holdReady = true;
        return true;
    }
}
