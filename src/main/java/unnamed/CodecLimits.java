/*
 * The immutable result of CodecVideoRenderer.getCodecMaxValues: the largest width and height among
 * the formats and the input buffer size derived from them.
 */
package unnamed;

/** The largest picture and input buffer a codec is configured for. */
public final class CodecLimits {
    public final int maxWidth;
    public final int maxHeight;
    public final int maxInputSize;

    public CodecLimits(int maxWidth, int maxHeight, int maxInputSize) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxInputSize = maxInputSize;
    }
}
