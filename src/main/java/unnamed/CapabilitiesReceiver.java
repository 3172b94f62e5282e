/*
 * Keeps the current audio capabilities, starting from a default, and recomputes them from the HDMI
 * plug intent and the routed device. register attaches a device callback and computes once. Later
 * recomputations go through updateCapabilities, whose result replaces the capabilities through
 * onCapabilitiesChanged.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import java.util.Collections;
import java.util.List;

/** Receives audio capability changes for the routed device. */
public final class CapabilitiesReceiver {
    public final Context context;
    public final PlaybackAttributes attributes = new PlaybackAttributes();
    public AudioDeviceInfo routedDevice;
    public CapabilityList capabilities = AudioCapabilitiesInfo.DEFAULT;

    public CapabilitiesReceiver(Context context) {
        this.context = context;
    }

    public List getDevices() {
        // Empty when no device has been routed; otherwise a one-element list.
        return routedDevice == null ? Collections.emptyList() : Collections.singletonList(routedDevice);
    }

    public void onCapabilitiesChanged(CapabilityList capabilities) {
        this.capabilities = capabilities;
    }

    /** Follows audio device changes (AudioDeviceCallbackAdapter kind 0) and returns the current capabilities. */
    public CapabilityList register() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerAudioDeviceCallback(new AudioDeviceCallbackAdapter(0, this), null);
        // Computes once at registration, so the returned value reflects the current devices rather
        // than the default.
        updateCapabilities();
        return capabilities;
    }

    /** Recomputes the capabilities from the sticky HDMI plug intent and the routed device. */
    public void updateCapabilities() {
        // registerReceiver with a null receiver registers nothing and only returns the current
        // sticky intent, which may be null.
        onCapabilitiesChanged(AudioCapabilitiesInfo.fromIntent(context,
                context.registerReceiver(null, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG")), attributes,
                routedDevice, getDevices()));
    }
}
