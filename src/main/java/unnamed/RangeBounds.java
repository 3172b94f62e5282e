/*
 * Three nullable boxed limits, set once; callers must check for null before unboxing any of them.
 */
package unnamed;

/** Requested video limits; null means unbounded. */
public final class RangeBounds {
    public final Long maxWidth;
    public final Long maxHeight;
    public final Long maxBitrate;

    public RangeBounds(Long maxWidth, Long maxHeight, Long maxBitrate) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxBitrate = maxBitrate;
    }
}
