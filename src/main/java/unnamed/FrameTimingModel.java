/*
 * Each shouldRender answer compares against the values the previous call stored.
 */
package unnamed;

/** Whether the playback clock still advances while the renderer is started. */
public final class FrameTimingModel {
    public Long lastPosition;
    public boolean started;

    /** False when, started both now and at the last check, the clock value has not moved. */
    public boolean shouldRender(Long position, boolean started, long nowMs) {
        // Example: started with position 1200, then started with 1200 again, gives stalled; a null
        // position never stalls.
        boolean stalled = started && this.started && position != null && position.equals(this.lastPosition);
        this.lastPosition = position;
        this.started = started;
        return !stalled;
    }
}
