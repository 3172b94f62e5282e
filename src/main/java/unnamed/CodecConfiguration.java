/*
 * Wraps the chosen CodecInfo so a CodecAdapterFactory can build an adapter for it.
 */
package unnamed;

/** What a codec adapter is made for: the chosen decoder. */
public final class CodecConfiguration {
    public final CodecInfo codecInfo;

    public CodecConfiguration(CodecInfo codecInfo) {
        this.codecInfo = codecInfo;
    }
}
