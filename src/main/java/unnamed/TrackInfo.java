/*
 * Holds a picture width and height as longs, stored unchanged.
 */
package unnamed;

/** The video geometry of a period (AndroidVideoGeometryMessage): the picture size. */
public final class TrackInfo {
    public final long width;
    public final long height;

    public TrackInfo(long width, long height) {
        this.width = width;
        this.height = height;
    }
}
