package unnamed;

import android.media.AudioManager;

/** The shared AudioManager. */
public final class CapabilityChecks {
    public static AudioManager audioManager;

    private CapabilityChecks() {
    }
}
