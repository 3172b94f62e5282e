package unnamed;

/** Audio attributes of playback. */
public final class PlaybackAttributes {
}
