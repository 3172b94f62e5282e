/*
 * Classifies a codec name by looking it up in the full MediaCodecList, falling back to its name
 * prefix when it is not listed. supports applies a preference on top of that result.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/** Tells hardware from software decoders, as the platform's codec list reports them. */
public final class DecoderRegistry {
    public DecoderKind kindOf(String name) {
        if (name == null) {
            return null;
        }
        // The ALL_CODECS list is built anew on each call, and isHardwareAccelerated needs API
        // level 29.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.getName().equals(name)) {
                return info.isHardwareAccelerated() ? DecoderKind.HARDWARE : DecoderKind.SOFTWARE;
            }
        }
        // Unlisted OMX.google. and c2.android. names count as software, and any other unlisted
        // name counts as hardware; a null name returns null.
        return name.startsWith("OMX.google.") || name.startsWith("c2.android.") ? DecoderKind.SOFTWARE : DecoderKind.HARDWARE;
    }

    /** HARDWARE_REQUIRED takes only hardware decoders; the other preferences take any. */
    public boolean supports(CodecInfoFlags preference, String name) {
        return preference != CodecInfoFlags.HARDWARE_REQUIRED || kindOf(name) == DecoderKind.HARDWARE;
    }
}
