/*
 * Immutable; both values share the enclosing timescale, so 180000 at timescale 90000 is two
 * seconds.
 */
package unnamed;

/** One S element of a segment timeline: start and duration in timescale units. */
public final class SegmentRange {
    public final long start;
    public final long duration;

    public SegmentRange(long start, long duration) {
        this.start = start;
        this.duration = duration;
    }
}
