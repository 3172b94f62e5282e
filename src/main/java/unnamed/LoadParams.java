package unnamed;

/** Loading parameters: buffering and start position (ms). */
public final class LoadParams {
    public static final class Buffering {
        public final SampleEvent mode;

        public Buffering(SampleEvent mode) {
            this.mode = mode;
        }
    }

    public final Buffering buffering;
    public final Long startPosition;
    /** The decoder asked for; null takes the player's default. */
    public final CodecInfoFlags flags;

    public LoadParams(SampleEvent mode, Long startPosition) {
        this(mode, startPosition, null);
    }

    public LoadParams(SampleEvent mode, Long startPosition, CodecInfoFlags flags) {
        this.buffering = new Buffering(mode);
        this.startPosition = startPosition;
        this.flags = flags;
    }
}
