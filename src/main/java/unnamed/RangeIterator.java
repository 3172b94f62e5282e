/*
 * Yields values from first up to last, excluding last. hasMore is recomputed after each step, so
 * an empty or reversed range starts with hasMore false.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks an index range; hasMore tells whether another value follows. */
public final class RangeIterator implements Iterator<Integer> {
    private final int last;
    private int next;
    public boolean hasMore;

    public RangeIterator(int first, int last) {
        this.next = first;
        this.last = last;
        this.hasMore = first < last;
    }

    public int nextInt() {
        if (!hasMore) {
            throw new NoSuchElementException();
        }
        // With first 2 and last 4, this yields 2 and then 3; after that hasMore is false and the
        // next call throws.
        int value = next++;
        hasMore = next < last;
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public Integer next() {
        // Boxes each int for the Iterator interface.
        return nextInt();
    }
}
