/*
 * Each iterator call builds a fresh RangeIterator from first and last, so the same range can be
 * walked any number of times.
 */
package unnamed;

import java.util.Iterator;

/** The ints from first up to, not including, last. */
public final class IndexRange implements Iterable<Integer> {
    public final int first;
    public final int last;

    public IndexRange(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new RangeIterator(first, last);
    }
}
