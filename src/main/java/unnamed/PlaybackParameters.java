/*
 * Immutable speed and pitch, with a derived per-millisecond value computed once.
 */
package unnamed;

/** Playback parameters: speed, pitch, and the media microseconds per playout millisecond. */
public final class PlaybackParameters {
    public final float speed;
    public final float pitch;
    public final int scaledUsPerMs;

    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
        // Speed 1.5 gives 1500, and speed 0.0004 rounds to 0.
        this.scaledUsPerMs = Math.round(speed * 1000.0f);
    }
}
