package unnamed;

/** The format of audio muxed into the variant streams. */
public final class LayoutInfo {
    public final CaptionFormat muxedAudioFormat;

    public LayoutInfo(CaptionFormat muxedAudioFormat) {
        this.muxedAudioFormat = muxedAudioFormat;
    }
}
