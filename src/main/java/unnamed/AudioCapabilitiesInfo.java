/*
 * Derives audio capabilities from an HDMI audio plug broadcast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;

import java.util.List;

/** Audio capabilities from the HDMI plug intent. */
public final class AudioCapabilitiesInfo {
    public static final CapabilityList DEFAULT = new CapabilityList(2);

    private AudioCapabilitiesInfo() {
    }

    public static CapabilityList fromIntent(Context context, Intent intent, PlaybackAttributes attributes,
            AudioDeviceInfo device, List devices) {
        // Only a plug state of 1 yields the intent's max channel count, which defaults to 2. A
        // null intent or any other state gives the shared DEFAULT.
        if (intent != null && intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", 0) == 1) {
            return new CapabilityList(intent.getIntExtra("android.media.extra.MAX_CHANNEL_COUNT", 2));
        }
        return DEFAULT;
    }
}
