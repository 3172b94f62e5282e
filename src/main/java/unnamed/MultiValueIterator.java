/*
 * Flattens a MultiValueMap into one iteration by walking the collections in asMap().values() and
 * moving on to the next collection when the current one runs out.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/** Every value of a MultiValueMap, key by key; remove() takes the value out and lowers totalSize. */
public final class MultiValueIterator implements Iterator {
    public final MultiValueMap map;
    public final Iterator collections;
    public Iterator values = Collections.emptyIterator();

    public MultiValueIterator(MultiValueMap map) {
        this.map = map;
        this.collections = map.asMap().values().iterator();
    }

    @Override
    public boolean hasNext() {
        // values starts empty, so the first call loads the first collection; empty collections are
        // skipped until one has an element or none are left.
        while (!values.hasNext() && collections.hasNext()) {
            values = ((Collection) collections.next()).iterator();
        }
        return values.hasNext();
    }

    @Override
    public Object next() {
        // Calls hasNext first so values points at a collection with an element left; once every
        // collection is used up, values.next throws.
        hasNext();
        return values.next();
    }

    @Override
    public void remove() {
        // Removes through the current collection's iterator, and totalSize drops to match. A
        // collection emptied this way stays in the map.
        values.remove();
        map.totalSize--;
    }
}
