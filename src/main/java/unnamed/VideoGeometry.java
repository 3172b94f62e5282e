/*
 * An immutable value made of two Dimensions, the pixel ratio and a time in microseconds. It does
 * not override equals, so two instances with equal fields still compare unequal.
 */
package unnamed;

/** The video's source size, its display size, the pixel aspect ratio, and when it took effect. */
public final class VideoGeometry {
    public final Dimension source;
    public final Dimension display;
    public final double pixelRatio;
    public final long timeUs;

    public VideoGeometry(Dimension source, Dimension display, double pixelRatio, long timeUs) {
        this.source = source;
        this.display = display;
        this.pixelRatio = pixelRatio;
        this.timeUs = timeUs;
    }
}
