/*
 * Holds a reader's settings: role flags, language, container MIME type and whether ID3 metadata is
 * exposed. All of them are fixed at construction.
 */
package unnamed;

/** Reads an ADTS AAC stream. */
public final class TaggedStreamReader {
    public final int roleFlags;
    public final String language;
    public final String containerMimeType;
    public final boolean exposeId3;

    public TaggedStreamReader(int roleFlags, String language, String containerMimeType, boolean exposeId3) {
        this.roleFlags = roleFlags;
        this.language = language;
        this.containerMimeType = containerMimeType;
        this.exposeId3 = exposeId3;
    }
}
