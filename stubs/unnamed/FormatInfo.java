package unnamed;

/** Stand-in for Media3's Format, with the fields the app reads. */
public final class FormatInfo {
    public String id;
    public String label;
    public String language;
    public String codecs;
    public String sampleMimeType;
    public int bitrate = -1;
    public int width = -1;
    public int height = -1;
    public int roleFlags;
}
