/*
 * Holds an H.264 reader's settings: the SEI reader it uses, whether non-IDR keyframes are
 * accepted, and whether access units are detected.
 */
package unnamed;

/** Reads an H.264 stream with its SEI captions. */
public final class FlaggedCaptionReader {
    public final BitArrayReader seiReader;
    public final boolean allowNonIdrKeyframes;
    public final boolean detectAccessUnits;

    public FlaggedCaptionReader(BitArrayReader seiReader, boolean allowNonIdrKeyframes, boolean detectAccessUnits) {
        this.seiReader = seiReader;
        this.allowNonIdrKeyframes = allowNonIdrKeyframes;
        this.detectAccessUnits = detectAccessUnits;
    }
}
