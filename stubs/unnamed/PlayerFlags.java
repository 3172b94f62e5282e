package unnamed;

/**
 * Stand-in for Media3's WakeLockManager / WifiLockManager: once enabled (the wake mode), the lock is
 * held while the player wants to stay awake (playing or buffering with playWhenReady). The app's
 * manifest does not ask for WAKE_LOCK, so no platform lock is taken: locked tells whether it would be.
 */
public final class PlayerFlags {
    public boolean enabled;
    /** Whether the player wants to stay awake. */
    public boolean held;
    public boolean locked;

    /** WakeLockManager's update. */
    public void refresh(boolean enabled, boolean stayAwake) {
        held = stayAwake;
        locked = enabled && stayAwake;
    }

    /** WifiLockManager's update. */
    public void update(boolean enabled, boolean stayAwake) {
        refresh(enabled, stayAwake);
    }
}
