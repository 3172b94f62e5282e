/*
 * Immutable maxima for width, height and frame rate; the boxed types let each one be null on its
 * own.
 */
package unnamed;

/** The largest video the device is given; null means no limit. */
public final class DeviceLimits {
    public final Integer maxWidth;
    public final Integer maxHeight;
    public final Double maxFrameRate;

    public DeviceLimits(Integer maxWidth, Integer maxHeight, Double maxFrameRate) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxFrameRate = maxFrameRate;
    }
}
