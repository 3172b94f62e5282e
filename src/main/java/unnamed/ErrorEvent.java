package unnamed;

/** Playback failed with a code, and the player's error when there is one. */
public final class ErrorEvent extends YlEngineEvent {
    public final DrmErrorCode code;
    public final PlayerError error;

    public ErrorEvent(DrmErrorCode code, PlayerError error) {
        this.code = code;
        this.error = error;
    }
}
