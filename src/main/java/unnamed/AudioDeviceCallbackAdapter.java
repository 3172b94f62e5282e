package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import java.util.ArrayList;

/**
 * kind chooses how delegate is cast, so delegate must match: an ne for 0, a cn0 for any other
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
                ne receiver = (ne) this.delegate;
                receiver.c();
                return;
            default:
                cn0 handler = (cn0) this.delegate;
                // Throws NullPointerException on a null array before the list is built.
                addedDevices.getClass();
                ArrayList arrayList = new ArrayList(addedDevices.length);
                for (AudioDeviceInfo audioDeviceInfo : addedDevices) {
                    // Each device is converted with ro3.i and forwarded in array order under the
                    // callback's name.
                    arrayList.add(ro3.i(audioDeviceInfo));
                }
                handler.H("onAudioDevicesAdded", arrayList);
                return;
        }
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        switch (this.kind) {
            case 0:
                ne receiver = (ne) this.delegate;
                // receiver.i is cleared before c() runs whenever no2.m returns true for the
                // removed devices and it.
                if (no2.m(removedDevices, receiver.i)) {
                    receiver.i = null;
                }
                receiver.c();
                return;
            default:
                cn0 handler = (cn0) this.delegate;
                removedDevices.getClass();
                ArrayList arrayList = new ArrayList(removedDevices.length);
                for (AudioDeviceInfo audioDeviceInfo : removedDevices) {
                    arrayList.add(ro3.i(audioDeviceInfo));
                }
                handler.H("onAudioDevicesRemoved", arrayList);
                return;
        }
    }
}
