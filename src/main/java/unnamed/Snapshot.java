/*
 * Immutable frame counts, plus a flag saying whether they hold real values.
 */
package unnamed;

/** Rendered and dropped frame totals; available once a decoder has reported counts. */
public final class Snapshot {
    public final boolean available;
    public final long droppedFrames;
    public final long renderedFrames;

    /**
     * The no-argument form is unavailable, with both counts 0.
     */
    public Snapshot() {
        this(false, 0L, 0L);
    }

    public Snapshot(boolean available, long droppedFrames, long renderedFrames) {
        this.available = available;
        this.droppedFrames = droppedFrames;
        this.renderedFrames = renderedFrames;
    }
}
