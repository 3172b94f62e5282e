/*
 * Holds the role flags, language and container MIME type passed to the constructor; no other state
 * or behaviour is defined here.
 */
package unnamed;

/** Reads an MPEG audio stream. */
public final class MimeStreamReader {
    public final int roleFlags;
    public final String language;
    public final String containerMimeType;

    public MimeStreamReader(int roleFlags, String language, String containerMimeType) {
        this.roleFlags = roleFlags;
        this.language = language;
        this.containerMimeType = containerMimeType;
    }
}
