package unnamed;

/** The outcome of one playback session. */
public abstract class PlaybackResult {
}
