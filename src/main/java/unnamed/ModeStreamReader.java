/*
 * Holds the role flags, an int mode, the language and the container MIME type passed to the
 * constructor; no other state or behaviour is defined here.
 */
package unnamed;

/** Reads an AC-3 or AC-4 stream. */
public final class ModeStreamReader {
    public final int roleFlags;
    public final int mode;
    public final String language;
    public final String containerMimeType;

    public ModeStreamReader(int roleFlags, int mode, String language, String containerMimeType) {
        this.roleFlags = roleFlags;
        this.mode = mode;
        this.language = language;
        this.containerMimeType = containerMimeType;
    }
}
