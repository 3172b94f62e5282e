package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.collections.ArraysKt;

/**
 * kind chooses how delegate is cast, so delegate must match: a CapabilitiesReceiver for 0, an AudioSessionManager for any other
 * value.
 */
public final class AudioDeviceCallbackAdapter extends AudioDeviceCallback {
    public final Object delegate;
    public final int kind;

    public AudioDeviceCallbackAdapter(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        switch (this.kind) {
            case 0:
                ((CapabilitiesReceiver) this.delegate).updateCapabilities();
                return;
            default:
                AudioSessionManager handler = (AudioSessionManager) this.delegate;
                // Throws NullPointerException on a null array before the list is built.
                Objects.requireNonNull(addedDevices);
                ArrayList devices = new ArrayList(addedDevices.length);
                for (AudioDeviceInfo device : addedDevices) {
                    // Each device is encoded and forwarded in array order under the
                    // callback's name.
                    devices.add(AudioSessionManager.encodeAudioDevice(device));
                }
                handler.invokeMethod("onAudioDevicesAdded", devices);
                return;
        }
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        switch (this.kind) {
            case 0:
                CapabilitiesReceiver receiver = (CapabilitiesReceiver) this.delegate;
                // The routed device is cleared before capabilities are recomputed when it is among the
                // removed devices.
                if (ArraysKt.contains(removedDevices, receiver.routedDevice)) {
                    receiver.routedDevice = null;
                }
                receiver.updateCapabilities();
                return;
            default:
                AudioSessionManager handler = (AudioSessionManager) this.delegate;
                Objects.requireNonNull(removedDevices);
                ArrayList devices = new ArrayList(removedDevices.length);
                for (AudioDeviceInfo device : removedDevices) {
                    devices.add(AudioSessionManager.encodeAudioDevice(device));
                }
                handler.invokeMethod("onAudioDevicesRemoved", devices);
                return;
        }
    }
}
