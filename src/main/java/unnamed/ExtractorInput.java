package unnamed;

/** The bytes an extractor reads. */
public interface ExtractorInput {
    /** Up to length bytes, or -1 at the end of input. */
    int read(byte[] buffer, int offset, int length);
}
