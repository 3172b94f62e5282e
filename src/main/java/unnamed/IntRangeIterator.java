/*
 * hasMore is computed at construction and after every next, so hasNext is only a field read.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates the ints of a half-open range; hasMore tells whether next() has a value. */
public final class IntRangeIterator implements Iterator<Integer> {
    public boolean hasMore;
    private int next;
    private final int end;

    public IntRangeIterator(int start, int end) {
        this.next = start;
        this.end = end;
        this.hasMore = start < end;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public Integer next() {
        if (!hasMore) {
            throw new NoSuchElementException();
        }
        int value = next++;
        // Example: start 3 and end 5 yield 3 then 4, after which hasMore is false; a start at or
        // past end yields nothing.
        hasMore = next < end;
        return value;
    }
}
