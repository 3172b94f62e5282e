package unnamed;

/** From start to end. */
public final class TimeSpan {
    public final TimeValue start;
    public final TimeValue end;

    public TimeSpan(TimeValue start, TimeValue end) {
        this.start = start;
        this.end = end;
    }
}
