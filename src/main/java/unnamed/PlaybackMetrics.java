package unnamed;

/** Playback measurements sent with a state message. */
public final class PlaybackMetrics {
}
