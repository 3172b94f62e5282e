package unnamed;

/** A period's exact start and end, and where its media ends (its own duration, if shorter). */
public final class PeriodInfo {
    public final TimeValue start;
    public final TimeValue end;
    public final TimeValue mediaEnd;

    public PeriodInfo(TimeValue start, TimeValue end, TimeValue mediaEnd) {
        this.start = start;
        this.end = end;
        this.mediaEnd = mediaEnd;
    }
}
