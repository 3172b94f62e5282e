package unnamed;

/** The player's defaults for a load. */
public final class Defaults {
    public final CodecInfoFlags codecFlags;

    public Defaults(CodecInfoFlags codecFlags) {
        this.codecFlags = codecFlags;
    }
}
