/*
 * A representation that acts as its own segment index. Segment numbers start at the list's
 * startNumber. The list gives either explicit media segment URIs, a timeline of ranges, or a fixed
 * duration with a URL template.
 */
package unnamed;

import java.util.List;

/** A representation in numbered segments; it is its own segment index. */
public final class MultiSegmentSet extends AdaptationSet implements SegmentIndex {
    public final SegmentList list;

    public MultiSegmentSet(CaptionFormat format, List descriptors, SegmentList list) {
        super(format, descriptors, list, null);
        this.list = list;
    }

    @Override
    public SegmentIndex getIndex() {
        return this;
    }

    @Override
    public long getFirstSegmentNum() {
        return list.startNumber;
    }

    /**
     * The count comes from the segments list first, then from mediaSegments. Otherwise it is
     * derived from the duration, and a duration of zero or less gives -1. For example, 10,000,000
     * µs at timescale 1000 with duration 4000 gives 10^10 / 4×10^9 = 2 remainder 2×10^9, so the
     * count is 3. BigInteger keeps the product from overflowing, and longValueExact throws if the
     * result does not fit in a long.
     */
    @Override
    public long getSegmentCount(long periodDurationUs) {
        if (list.segments != null) {
            return list.segments.size();
        }
        if (list.mediaSegments != null) {
            return list.mediaSegments.size();
        }
        if (list.duration <= 0) {
            return -1;
        }
        // ceil(periodDurationUs * timescale / (duration * 1e6))
        java.math.BigInteger[] division = java.math.BigInteger.valueOf(periodDurationUs).multiply(java.math.BigInteger.valueOf(list.timescale))
                .divideAndRemainder(java.math.BigInteger.valueOf(list.duration).multiply(java.math.BigInteger.valueOf(1_000_000L)));
        return division[0].longValueExact() + (division[1].signum() > 0 ? 1 : 0);
    }

    @Override
    public RangedUri getSegmentUrl(long segmentNum) {
        // Turns the segment number into a zero-based index: with startNumber 1, segment 3 is index
        // 2. Unlike the count, explicit URIs are checked before the ranges here.
        int index = (int) (segmentNum - list.startNumber);
        if (list.mediaSegments != null) {
            return (RangedUri) list.mediaSegments.get(index);
        }
        // The start time comes from the range, or is index × duration in timescale units: index 2
        // with duration 4000 gives 8000.
        long time = list.segments != null ? ((SegmentRange) list.segments.get(index)).start : index * list.duration;
        return new RangedUri(0, -1, SegmentTemplates.build(list.mediaTemplate, format.id, segmentNum, format.bitrate, time));
    }
}
