package unnamed;

/** Media3's Format, as the video graph keeps it: output size and frame rate; a() copies it to a builder. */
public final class hu0 {
    public final int width;
    public final int height;
    public final float frameRate;

    public hu0(gu0 builder) {
        this.width = builder.v;
        this.height = builder.w;
        this.frameRate = builder.frameRate;
    }

    public gu0 a() {
        gu0 builder = new gu0();
        builder.v = this.width;
        builder.w = this.height;
        builder.frameRate = this.frameRate;
        return builder;
    }
}
