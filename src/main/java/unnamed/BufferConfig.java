/*
 * Holds the player's buffer bounds in a volatile field, so a replacement made on one thread is
 * seen by readers on another. starts counts the calls to onStart.
 */
package unnamed;

/** The load control the player uses: its buffer bounds, replaced when a latency mode is chosen. */
public final class BufferConfig {
    public volatile BufferOptions options;
    public final long startOffsetUs;
    public int starts;

    public BufferConfig(BufferOptions options, long startOffsetUs) {
        this.options = options;
        this.startOffsetUs = startOffsetUs;
    }

    public void onStart() {
        starts++;
    }

    public void applyOptions(BufferOptions options) {
        this.options = options;
    }

    /** Loading stops once this much (ms) is buffered; memory pressure lowers it. */
    public void setTargetBufferSize(int targetMs) {
        // Reads the field once, so both bounds come from one snapshot. The lower bound never
        // exceeds the target: lower 2500 with target 1000 gives (1000, 1000), and with target 5000
        // it gives (2500, 5000).
        BufferOptions current = options;
        options = new BufferOptions(Math.min(current.lowerMs, targetMs), targetMs);
    }

    /** Lets go of what is buffered past the target: the player keeps no more than the bounds on its next load, so nothing is held here. */
    public void trim() {
    }
}
