/*
 * An immutable engine event that pairs a failure code with its throwable.
 */
package unnamed;

/** Playback failed with a code, and the player's error when there is one. */
public final class ErrorEvent extends YlEngineEvent {
    public final DrmErrorCode code;
    public final Throwable error;

    public ErrorEvent(DrmErrorCode code, Throwable error) {
        this.code = code;
        this.error = error;
    }
}
