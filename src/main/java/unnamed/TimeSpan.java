package unnamed;

/** A span of media time, start included and end excluded. */
public final class TimeSpan {
    public final RationalTime start;
    public final RationalTime end;

    public TimeSpan(RationalTime start, RationalTime end) {
        this.start = start;
        this.end = end;
    }
}
