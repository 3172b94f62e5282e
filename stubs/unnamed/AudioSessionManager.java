// Stand-in for the audio_session Flutter plug-in's AndroidAudioManager (a pub package that no Maven
// registry serves): it sends audio device events to the Dart side of its channel.
package unnamed;

import android.media.AudioDeviceInfo;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** Calls methods on the Dart side of com.ryanheise.android_audio_manager. */
public final class AudioSessionManager {
    public static final String CHANNEL = "com.ryanheise.android_audio_manager";
    public final BinaryMessenger messenger;

    public AudioSessionManager(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    public void invokeMethod(String method, Object argument) {
        messenger.sendToDart(CHANNEL, new MethodInvocation(method, Arrays.asList(argument)));
    }

    public static Map<String, Object> encodeAudioDevice(AudioDeviceInfo device) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", device.getId());
        map.put("productName", String.valueOf(device.getProductName()));
        map.put("address", device.getAddress());
        map.put("isSource", device.isSource());
        map.put("isSink", device.isSink());
        map.put("type", device.getType());
        return map;
    }
}
