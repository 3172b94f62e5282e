/*
 * Serves a NullableMap's key, entry and value views from one iterator over its entry set, choosing
 * what next returns by kind. remove is passed to that entry iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/** Walks a NullableMap's own entries, giving their keys (kind 0), entries (1) or values (2). */
public final class FallbackValuesIterator implements Iterator {
    public final Iterator entries;
    public final int kind;

    public FallbackValuesIterator(NullableMap map, int kind) {
        this.entries = map.entrySet().iterator();
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Object next() {
        Map.Entry entry = (Map.Entry) entries.next();
        // Any kind other than 0 or 1 returns the value, so 2 and every larger number behave alike.
        return kind == 0 ? entry.getKey() : kind == 1 ? entry : entry.getValue();
    }

    @Override
    public void remove() {
        entries.remove();
    }
}
