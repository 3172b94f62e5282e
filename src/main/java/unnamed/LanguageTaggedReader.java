/*
 * Holds the language and role flags passed to the constructor; no other state or behaviour is
 * defined here.
 */
package unnamed;

/** Reads a LATM AAC stream. */
public final class LanguageTaggedReader {
    public final String language;
    public final int roleFlags;

    public LanguageTaggedReader(String language, int roleFlags) {
        this.language = language;
        this.roleFlags = roleFlags;
    }
}
