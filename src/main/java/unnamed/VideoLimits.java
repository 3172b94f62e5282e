/*
 * Three independent caps, held as boxed Integers so that each may be absent. Nothing checks their
 * ranges, so zero or negative values are kept as given.
 */
package unnamed;

/** Requested video limits; null means unbounded. */
public final class VideoLimits {
    public final Integer maxWidth;
    public final Integer maxHeight;
    public final Integer maxBitrate;

    public VideoLimits(Integer maxWidth, Integer maxHeight, Integer maxBitrate) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxBitrate = maxBitrate;
    }
}
