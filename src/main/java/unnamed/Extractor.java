/*
 * A container reader driven by its caller. sniff tests the input, init receives the output that
 * tracks go to, and read is called repeatedly until the input ends.
 */
package unnamed;

/** Takes samples out of a container format. */
public interface Extractor {
    boolean sniff(ExtractorInput input);

    void init(ExtractorOutput output);

    /** 0 to go on, -1 at the end of input. */
    int read(ExtractorInput input, PositionHolder seekPosition);

    void seek(long position, long timeUs);

    void release();
}
