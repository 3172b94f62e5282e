package unnamed;

/** A decoder the device offers: its name and the MIME type it decodes. */
public final class DecoderInfo {
    public final String name;
    public final String mimeType;

    public DecoderInfo(String name, String mimeType) {
        this.name = name;
        this.mimeType = mimeType;
    }
}
