/*
 * Holds mutable routing state for one Format source: the chosen device and attributes, two
 * selection indexes, a buffer count, and active, requested and muted flags.
 */
package unnamed;

import android.media.AudioDeviceInfo;

/**
 * Starts with mode AudioAttributes.DEFAULT and both indexes -1, meaning no selection yet.
 */
public final class DeviceRoutingState {
    public AudioDeviceInfo device;
    public int selectedIndex;
    public final Format source;
    public AudioAttributes mode;
    public int bufferCount = 0;
    public boolean isActive = false;
    public boolean isRequested = false;
    public int lastIndex = -1;
    public boolean isMuted = false;

    public DeviceRoutingState(Format source) {
        this.source = source;
        this.mode = AudioAttributes.DEFAULT;
        this.selectedIndex = -1;
    }

    /**
     * Copies all nine fields. The source, mode and device references are shared with the original,
     * not duplicated.
     */
    public DeviceRoutingState(DeviceRoutingState state) {
        this.source = state.source;
        this.mode = state.mode;
        this.device = state.device;
        this.isActive = state.isActive;
        this.isRequested = state.isRequested;
        this.bufferCount = state.bufferCount;
        this.selectedIndex = state.selectedIndex;
        this.isMuted = state.isMuted;
        this.lastIndex = state.lastIndex;
    }
}
