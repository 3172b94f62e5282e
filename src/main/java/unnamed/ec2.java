package unnamed;

/** Media3's Size. */
public final class ec2 {
    public final int a;
    public final int b;

    public ec2(int width, int height) {
        this.a = width;
        this.b = height;
    }
}
