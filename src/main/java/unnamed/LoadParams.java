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

    public LoadParams(SampleEvent mode, Long startPosition) {
        this.buffering = new Buffering(mode);
        this.startPosition = startPosition;
    }
}
