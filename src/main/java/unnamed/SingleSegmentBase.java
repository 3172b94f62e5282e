/*
 * Passes the initialization, timescale and offset to the parent with null in its second slot, and
 * keeps the index's byte start and length.
 */
package unnamed;

/** A representation held in one file, with the byte range of its index. */
public final class SingleSegmentBase extends SegmentedCaptionSegment {
    public final long indexStart;
    public final long indexLength;

    public SingleSegmentBase(RangedUri initialization, long timescale, long timeOffset, long indexStart, long indexLength) {
        super(initialization, null, timescale, timeOffset);
        this.indexStart = indexStart;
        this.indexLength = indexLength;
    }
}
