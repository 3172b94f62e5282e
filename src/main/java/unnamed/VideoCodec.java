/*
 * Maps each codec to a MIME string. of finds the VideoCodec with the same constant name as the
 * given AudioCodec, so HEVC maps to HEVC. An unmatched name gives OTHER, whose mimeType is null.
 */
package unnamed;

/** A stream's codec and its MIME type. */
public enum VideoCodec {
    H264("video/avc"),
    HEVC("video/hevc"),
    VP9("video/x-vnd.on2.vp9"),
    AV1("video/av01"),
    /** Any other codec: no MIME type a platform decoder is chosen by. */
    OTHER(null);

    public final String mimeType;

    VideoCodec(String mimeType) {
        this.mimeType = mimeType;
    }

    /** The same codec of the demuxer's codec list. */
    public static VideoCodec of(AudioCodec codec) {
        for (VideoCodec value : values()) {
            if (value.name().equals(codec.name())) {
                return value;
            }
        }
        return OTHER;
    }
}
