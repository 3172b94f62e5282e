/*
 * Holds a start and end endpoint with value equality.
 */
package unnamed;

public final class TextRange {
    public final RangeEndpoint end;
    public final RangeEndpoint start;

    public TextRange(RangeEndpoint start, RangeEndpoint end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextRange)) {
            return false;
        }
        TextRange textRange = (TextRange) other;
        // Both endpoints are assumed non-null. A null start makes equals and hashCode throw
        // NullPointerException.
        return this.start.equals(textRange.start) && this.end.equals(textRange.end);
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes like a list of two: start hash 2 and end hash 5 give 2 * 31 + 5
        // = 67.
        return (this.start.hashCode() * 31) + this.end.hashCode();
    }

    @Override
    public final String toString() {
        return "Range(start=" + this.start + ", end=" + this.end + ")";
    }
}
