/*
 * Stores width and height as doubles; the int constructor widens them exactly.
 */
package unnamed;

/** A width and a height. */
public final class Dimension {
    public final double width;
    public final double height;

    public Dimension(int width, int height) {
        this((double) width, (double) height);
    }

    public Dimension(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
