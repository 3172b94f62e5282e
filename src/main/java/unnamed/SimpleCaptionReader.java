/*
 * Holds the BitArrayReader for SEI data, fixed at construction.
 */
package unnamed;

/** Reads an H.265 stream with its SEI captions. */
public final class SimpleCaptionReader {
    public final BitArrayReader seiReader;

    public SimpleCaptionReader(BitArrayReader seiReader) {
        this.seiReader = seiReader;
    }
}
