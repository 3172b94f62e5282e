/*
 * scheduledCount counts workaround runs since reset; schedule runs each workaround at once and
 * returns its answer.
 */
package unnamed;

/** Runs codec workarounds for the renderer; isHevc is set for HEVC output at a configured size. */
public final class FrameReleaseHelper {
    public boolean isHevc;
    public int scheduledCount;

    public void reset() {
        this.scheduledCount = 0;
    }

    /** Runs the workaround and gives its verdict. */
    public boolean schedule(Action workaround) {
        this.scheduledCount++;
        // A null or non-Boolean result counts as false.
        return Boolean.TRUE.equals(workaround.invoke());
    }
}
