/*
 * Lazily yields the source items whose predicate result matches the sequence's keep flag, looking
 * ahead one item at a time.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The iterator of a FilteringSequence. */
public final class FilteringIterator implements Iterator<Object> {
    private final Iterator<?> source;
    private final FilteringSequence sequence;
    private Object next;
    private boolean ready;

    public FilteringIterator(FilteringSequence sequence) {
        this.sequence = sequence;
        this.source = sequence.source.iterator();
    }

    @Override
    public boolean hasNext() {
        while (!ready && source.hasNext()) {
            Object item = source.next();
            // Any result that is not exactly Boolean.TRUE, null included, counts as false. With
            // keep false, such items are yielded.
            if (Boolean.TRUE.equals(sequence.predicate.invoke(item)) == sequence.keep) {
                next = item;
                ready = true;
            }
        }
        return ready;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Clearing ready makes the next hasNext fetch a new item, so calling hasNext twice never
        // skips one.
        ready = false;
        return next;
    }
}
