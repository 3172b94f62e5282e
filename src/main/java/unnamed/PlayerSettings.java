/*
 * Groups one player's settings: the decoder preference, the network settings and the latency
 * preset.
 */
package unnamed;

/** Player settings: decoder preference (a CodecInfoFlags name), network settings and latency preset ("lowLatency" or other). */
public final class PlayerSettings {
    public final String decoderPreference;
    public final NetworkSettings networkSettings;
    public final String latencyPreset;

    public PlayerSettings(String decoderPreference, NetworkSettings networkSettings, String latencyPreset) {
        this.decoderPreference = decoderPreference;
        this.networkSettings = networkSettings;
        this.latencyPreset = latencyPreset;
    }
}
