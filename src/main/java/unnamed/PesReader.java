/*
 * Immutable settings for a stream reader: role flags, packet kind and language, with no reading
 * logic here.
 */
package unnamed;

/** Reads a DTS or subtitle stream of a fixed packet kind. */
public final class PesReader {
    public final int roleFlags;
    public final int streamKind;
    public final String language;

    public PesReader(int roleFlags, int streamKind, String language) {
        this.roleFlags = roleFlags;
        this.streamKind = streamKind;
        this.language = language;
    }
}
