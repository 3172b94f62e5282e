/*
 * An immutable record of one decoder's name together with its old and new input formats.
 */
package unnamed;

/** Media3's DecoderReuseEvaluation: the codec's old and new input formats. */
public final class DecoderReuseEvaluation {
    public final String decoderName;
    public final CaptionFormat oldFormat;
    public final CaptionFormat newFormat;

    /**
     * All three fields are stored as given, and nulls are not checked.
     */
    public DecoderReuseEvaluation(String decoderName, CaptionFormat oldFormat, CaptionFormat newFormat) {
        this.decoderName = decoderName;
        this.oldFormat = oldFormat;
        this.newFormat = newFormat;
    }
}
