/*
 * Turns an iterator of map entries into an iterator of their values, reading one entry per next
 * call. The Guava base class makes removal unsupported.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

import com.google.common.collect.UnmodifiableIterator;

/** The values of an iteration of map entries. */
public final class EntryValueIterator extends UnmodifiableIterator {
    public final Iterator entries;

    public EntryValueIterator(Iterator entries) {
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Object next() {
        return ((Map.Entry) entries.next()).getValue();
    }
}
