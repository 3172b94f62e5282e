/*
 * Immutable; all three constructors end in the three-argument one, which always wraps the
 * SampleEvent in a new Buffering.
 */
package unnamed;

/**
 * Loading parameters: buffering, start position (ms) and codec flags; a null codecFlags leaves the
 * choice to the defaults.
 */
public final class LoadParams {
    public static final class Buffering {
        public final SampleEvent mode;

        public Buffering(SampleEvent mode) {
            this.mode = mode;
        }
    }

    public final Buffering buffering;
    /**
     * Boxed, so null means no start position was given.
     */
    public final Long startPosition;
    public final CodecInfoFlags codecFlags;
    /** Limits on the video stream chosen (width, height, bitrate); the Dart side's params set none. */
    public final BatchValues videoLimits = new BatchValues(null, null, null);

    public LoadParams(CodecInfoFlags codecFlags) {
        // Mode and start position are null, so buffering holds a null mode.
        this(null, null, codecFlags);
    }

    public LoadParams(SampleEvent mode, Long startPosition) {
        // codecFlags stays null here.
        this(mode, startPosition, null);
    }

    public LoadParams(SampleEvent mode, Long startPosition, CodecInfoFlags codecFlags) {
        // Buffering is created even for a null mode, so buffering itself is never null.
        this.buffering = new Buffering(mode);
        this.startPosition = startPosition;
        this.codecFlags = codecFlags;
    }

    /** codecFlags under the name the session reads (params.flags). */
    public CodecInfoFlags getFlags() {
        return codecFlags;
    }
}
