package unnamed;

/** Stand-in for Media3's PlaybackParameters. */
public final class PlaybackSpeedParams {
    public final float speed;
    public final float pitch;

    public PlaybackSpeedParams(float speed, float pitch) {
        // No check that speed and pitch are positive, unlike Media3, which rejects them.
        this.speed = speed;
        this.pitch = pitch;
    }
}
