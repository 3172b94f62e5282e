/*
 * EMPTY is built once, with both dimensions zero by zero, 1.0 and 0.
 */
package unnamed;

/** The geometry of no video. */
public final class GeometryDefaults {
    public static final VideoGeometry EMPTY = new VideoGeometry(new Dimension(0, 0), new Dimension(0, 0), 1.0d, 0L);

    private GeometryDefaults() {
    }
}
