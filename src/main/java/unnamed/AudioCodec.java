/*
 * Maps a codec name to a constant by upper-casing it with the root locale. Names with no constant
 * become OTHER, and a null name throws NullPointerException.
 */
package unnamed;

import java.util.Locale;

/** Codec of a stream in opened media (audio and video); the lowercase name is FFmpeg's. */
public enum AudioCodec {
    AAC, MP3, AC3, EAC3, DTS, FLAC, OPUS, VORBIS, H264, HEVC, VP9, AV1, OTHER;

    public static AudioCodec of(String ffmpegName) {
        try {
            return valueOf(ffmpegName.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return OTHER;
        }
    }
}
