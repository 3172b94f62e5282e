/*
 * Walks a cursor from fromIndex to toIndex, and subclasses report the times of the chunk under the
 * cursor. Callers must call next before reading, and validateIndex throws whenever the cursor is
 * outside the range.
 */
package unnamed;

import java.util.NoSuchElementException;

/** Steps through the chunks fromIndex..toIndex; each subclass says where the current one starts and ends. */
public abstract class BaseIndex {
    public final long fromIndex;
    public final long toIndex;
    public long currentIndex;

    public BaseIndex(long fromIndex, long toIndex) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        // With fromIndex 3 and toIndex 5, next returns true at 3, 4 and 5 and false at 6. If
        // fromIndex is greater than toIndex, the first call already returns false.
        this.currentIndex = fromIndex - 1;
    }

    public boolean next() {
        currentIndex++;
        return currentIndex <= toIndex;
    }

    public void validateIndex() {
        if (currentIndex < fromIndex || currentIndex > toIndex) {
            throw new NoSuchElementException();
        }
    }

    /** End time of the current chunk. */
    public abstract long getTimeUs();

    /** Start time of the current chunk. */
    public abstract long getDurationUs();
}
