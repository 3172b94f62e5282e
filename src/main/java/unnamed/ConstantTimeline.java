/*
 * A value type: two instances are equal when both start and mediaEnd are equal, and hashCode
 * combines them as start*31 + mediaEnd, so equal instances hash alike. Both fields must be
 * non-null, since equals and hashCode call methods on them.
 */
package unnamed;

/** Video coverage of a whole period: from its start to where its media ends. */
public final class ConstantTimeline implements VideoCoverage {
    public final TimeValue start;
    public final TimeValue mediaEnd;

    public ConstantTimeline(TimeValue start, TimeValue mediaEnd) {
        this.start = start;
        this.mediaEnd = mediaEnd;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ConstantTimeline && start.equals(((ConstantTimeline) other).start)
                && mediaEnd.equals(((ConstantTimeline) other).mediaEnd);
    }

    @Override
    public int hashCode() {
        return start.hashCode() * 31 + mediaEnd.hashCode();
    }
}
