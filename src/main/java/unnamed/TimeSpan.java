/*
 * A pair of exact TimeValue times that is compared and hashed by value.
 */
package unnamed;

/** From start to end. */
public final class TimeSpan {
    public final TimeValue start;
    public final TimeValue end;

    public TimeSpan(TimeValue start, TimeValue end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object other) {
        // Equality defers to TimeValue.equals on both ends, so spans built from 1/2 s and 2/4 s
        // match.
        return other instanceof TimeSpan && start.equals(((TimeSpan) other).start) && end.equals(((TimeSpan) other).end);
    }

    @Override
    public int hashCode() {
        // Built from TimeValue hashes, which agree for equal reduced fractions, so equal spans
        // hash alike.
        return start.hashCode() * 31 + end.hashCode();
    }
}
