/*
 * The boxed Long fields let each value be null when it is not known; instances cannot change once
 * built.
 */
package unnamed;

/** A byte range: first and last byte, and the total (null when not known). */
public final class ByteRange {
    public final Long start;
    public final Long end;
    public final Long total;

    public ByteRange(Long start, Long end, Long total) {
        this.start = start;
        this.end = end;
        this.total = total;
    }
}
