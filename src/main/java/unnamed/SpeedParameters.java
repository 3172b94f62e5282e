/*
 * Immutable speed and pitch floats, both set at construction.
 */
package unnamed;

/** Media3's PlaybackParameters: speed and pitch. */
public final class SpeedParameters {
    public final float speed;
    public final float pitch;

    public SpeedParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
