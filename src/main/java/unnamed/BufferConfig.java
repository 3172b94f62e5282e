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
}
