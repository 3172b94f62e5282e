/*
 * A holder of three time values, all null from the no-argument constructor, plus a mutable
 * position in the window that starts at 0.
 */
package unnamed;

/**
 * A period's exact start and end, and where its media ends (its own duration, if shorter); and its
 * position in its window (us).
 */
public final class PeriodInfo {
    public final TimeValue start;
    public final TimeValue end;
    public final TimeValue mediaEnd;
    public long positionInWindowUs;

    public PeriodInfo() {
        this(null, null, null);
    }

    public PeriodInfo(TimeValue start, TimeValue end, TimeValue mediaEnd) {
        this.start = start;
        this.end = end;
        this.mediaEnd = mediaEnd;
    }
}
