/*
 * Keeps one bit reader for caption user data, set once at construction.
 */
package unnamed;

/** Reads an MPEG-4 Part 2 video stream with its caption user data. */
public final class SectionReader {
    public final BitArrayReader userDataReader;

    public SectionReader(BitArrayReader userDataReader) {
        this.userDataReader = userDataReader;
    }
}
