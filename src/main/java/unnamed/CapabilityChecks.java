/*
 * audioManager is a settable static shared by callers; supports checks a stream against a codec's
 * video limits.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaCodecInfo;

/** The shared AudioManager, and whether a decoder's video capabilities cover a stream's size and frame rate. */
public final class CapabilityChecks {
    public static AudioManager audioManager;

    private CapabilityChecks() {
    }

    public static boolean supports(MediaCodecInfo.CodecCapabilities capabilities, EncoderParams stream) {
        MediaCodecInfo.VideoCapabilities video = capabilities.getVideoCapabilities();
        if (video == null) {
            // Codecs without video capabilities, such as audio decoders, impose no limit here.
            return true;
        }
        if (stream.frameRate > 0.0d) {
            // A frame rate of 0 or less is treated as unknown, and only the size is checked. For
            // example, 1920x1080 at 60 checks both size and rate, but at 0 only the size.
            return video.areSizeAndRateSupported(stream.width, stream.height, stream.frameRate);
        }
        return video.isSizeSupported(stream.width, stream.height);
    }
}
