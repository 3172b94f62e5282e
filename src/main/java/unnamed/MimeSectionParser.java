package unnamed;

/** Passes section data through as samples of one MIME type. */
public final class MimeSectionParser {
    public final String mimeType;
    public final int maxSectionLength;

    public MimeSectionParser(String mimeType, int maxSectionLength) {
        this.mimeType = mimeType;
        this.maxSectionLength = maxSectionLength;
    }
}
