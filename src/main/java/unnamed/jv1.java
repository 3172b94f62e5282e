package unnamed;

/** Playback parameters: speed a, pitch b, and c media microseconds per playout millisecond. */
public final class jv1 {
    public final float a;
    public final float b;
    public final int c;

    public jv1(float speed, float pitch) {
        this.a = speed;
        this.b = pitch;
        this.c = Math.round(speed * 1000.0f);
    }
}
