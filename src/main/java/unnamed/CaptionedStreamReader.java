/*
 * Pairs the bit reader that caption user data is read through with the container's MIME type; both
 * are fixed at construction and never reassigned.
 */
package unnamed;

/** Reads an MPEG-2 video stream with its caption user data. */
public final class CaptionedStreamReader {
    public final BitArrayReader userDataReader;
    public final String containerMimeType;

    public CaptionedStreamReader(BitArrayReader userDataReader, String containerMimeType) {
        this.userDataReader = userDataReader;
        this.containerMimeType = containerMimeType;
    }
}
