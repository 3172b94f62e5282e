/*
 * Segment numbers start at getFirstSegmentNum, and getSegmentUrl maps one number to its ranged
 * URI.
 */
package unnamed;

/** The segments of a representation. */
public interface SegmentIndex {
    long getFirstSegmentNum();

    /** How many segments a period of the given length in microseconds holds, or -1 if unknown. */
    long getSegmentCount(long periodDurationUs);

    RangedUri getSegmentUrl(long segmentNum);
}
