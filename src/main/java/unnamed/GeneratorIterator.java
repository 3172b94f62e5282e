/*
 * Items are fetched lazily: hasNext asks the sequence for one item and caches it, and next hands
 * it over.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks a generator sequence. */
public final class GeneratorIterator implements Iterator {
    private final GeneratorSequence sequence;
    private Object nextItem;
    /**
     * -2 means nothing fetched yet, -1 that the cached item was taken, 0 done, 1 that an item
     * waits.
     */
    private int state = -2;

    public GeneratorIterator(GeneratorSequence sequence) {
        this.sequence = sequence;
    }

    private void calcNext() {
        nextItem = state == -2 ? sequence.firstSupplier.invoke() : sequence.nextFunction.invoke(nextItem);
        // A null result ends iteration for good, so null can never be yielded.
        state = nextItem == null ? 0 : 1;
    }

    @Override
    public boolean hasNext() {
        if (state < 0) {
            calcNext();
        }
        return state == 1;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object result = nextItem;
        state = -1;
        return result;
    }
}
