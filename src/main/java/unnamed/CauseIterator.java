/*
 * Yields a throwable and then each getCause() in turn, so a caller can test every link of a chain;
 * for example, A caused by B gives A, then B.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks a throwable and its causes, stopping at a cause that repeats itself. */
public final class CauseIterator implements Iterator<Object> {
    private Throwable next;

    public CauseIterator(Throwable first) {
        this.next = first;
    }

    @Override
    public boolean hasNext() {
        return next != null;
    }

    @Override
    public Object next() {
        Throwable current = next;
        if (current == null) {
            throw new NoSuchElementException();
        }
        Throwable cause = current.getCause();
        // A throwable that names itself as its cause ends the walk here instead of being returned
        // forever.
        next = cause == current ? null : cause;
        return current;
    }
}
