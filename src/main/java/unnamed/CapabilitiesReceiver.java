package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;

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
        return routedDevice == null ? Collections.emptyList() : Collections.singletonList(routedDevice);
    }

    public void onCapabilitiesChanged(CapabilityList capabilities) {
        this.capabilities = capabilities;
    }
}
