/*
 * Describes one decoder and answers whether it can play a given video size. The two-argument
 * constructor leaves capabilities null and both flags false, so such an entry never reports video
 * support.
 */
package unnamed;

import android.media.MediaCodecInfo;

/** A decoder the device offers: its name, the MIME type it decodes, and what it can do. */
public final class CodecInfo {
    public final String name;
    public final String mimeType;
    public final MediaCodecInfo.CodecCapabilities capabilities;
    public final boolean adaptive;
    public final boolean secure;

    public CodecInfo(String name, String mimeType) {
        this(name, mimeType, null, false, false);
    }

    public CodecInfo(String name, String mimeType, MediaCodecInfo.CodecCapabilities capabilities, boolean adaptive, boolean secure) {
        this.name = name;
        this.mimeType = mimeType;
        this.capabilities = capabilities;
        this.adaptive = adaptive;
        this.secure = secure;
    }

    /** Whether the decoder takes this size, at this frame rate when one is given. */
    public boolean supportsVideo(int width, int height, double frameRate) {
        // With no video capabilities, as for an audio decoder or an entry built without
        // capabilities, the answer is false.
        MediaCodecInfo.VideoCapabilities video = capabilities != null ? capabilities.getVideoCapabilities() : null;
        if (video == null) {
            return false;
        }
        // A frame rate of zero or below checks the size alone: 1920x1080 at rate 0 asks only
        // isSizeSupported, while at 60 the rate is checked too.
        return frameRate > 0 ? video.areSizeAndRateSupported(width, height, frameRate) : video.isSizeSupported(width, height);
    }
}
