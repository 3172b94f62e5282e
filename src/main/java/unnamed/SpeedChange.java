/*
 * Carries one float speed, fixed at construction and publicly readable.
 */
package unnamed;

/** Live evaluation: play at this speed. */
public final class SpeedChange {
    public final float speed;

    public SpeedChange(float speed) {
        this.speed = speed;
    }
}
