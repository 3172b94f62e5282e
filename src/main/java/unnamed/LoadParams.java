package unnamed;

/** A load's own parameters; a null codecFlags leaves the choice to the defaults. */
public final class LoadParams {
    public final CodecInfoFlags codecFlags;

    public LoadParams(CodecInfoFlags codecFlags) {
        this.codecFlags = codecFlags;
    }
}
