/*
 * Immutable; both values are in microseconds, so a segment ends at relativeStartUs + durationUs.
 */
package unnamed;

/** A playlist segment: its duration and its start relative to the playlist. */
public final class Segment {
    public final long durationUs;
    public final long relativeStartUs;

    public Segment(long durationUs, long relativeStartUs) {
        this.durationUs = durationUs;
        this.relativeStartUs = relativeStartUs;
    }
}
