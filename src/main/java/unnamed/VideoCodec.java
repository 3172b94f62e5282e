package unnamed;

/** A stream's codec and its MIME type. */
public enum VideoCodec {
    H264("video/avc"),
    HEVC("video/hevc");

    public final String mimeType;

    VideoCodec(String mimeType) {
        this.mimeType = mimeType;
    }
}
