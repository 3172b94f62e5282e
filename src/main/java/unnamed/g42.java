package unnamed;

/** Media3's VideoCompositorSettings; K is the default. */
public final class g42 {
    public static final g42 K = new g42();
}
