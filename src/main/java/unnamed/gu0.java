package unnamed;

/** Media3's Format.Builder: width (v), height (w), frame rate (a). */
public final class gu0 {
    public int v = -1;
    public int w = -1;
    public float frameRate = -1.0F;

    public gu0 a(float frameRate) {
        this.frameRate = frameRate;
        return this;
    }
}
