package unnamed;

/** Stand-in for Media3's PlaybackException: a numeric error code and its cause. */
public class PlayerError extends Exception {
    public final int errorCode;

    public PlayerError(int errorCode, Throwable cause) {
        super("Playback error " + errorCode, cause);
        this.errorCode = errorCode;
    }
}
