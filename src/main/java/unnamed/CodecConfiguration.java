package unnamed;

/** What a codec adapter is made for: the chosen decoder. */
public final class CodecConfiguration {
    public final DecoderInfo codecInfo;

    public CodecConfiguration(DecoderInfo codecInfo) {
        this.codecInfo = codecInfo;
    }
}
