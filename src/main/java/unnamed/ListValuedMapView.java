/*
 * Wraps a backing map as a Guava ForwardingMap that hides a null key from reads: get and
 * containsKey answer null and false for it, size leaves it out and isEmpty ignores it, and the key
 * and entry sets are Guava filtered views using SetMapper predicates. Writes (put, putAll, remove,
 * clear) and values() go straight to the backing map, while equals and hashCode use the standard
 * implementations over this view's entry set.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.common.collect.ForwardingMap;
import com.google.common.collect.Sets;
import com.google.common.collect.UnmodifiableIterator;

public final class ListValuedMapView extends ForwardingMap
        implements Map {
    public final Map delegate;

    public ListValuedMapView(Map backingMap) {
        super();

        delegate = backingMap;
    }

    @Override
    public final Collection values() {
        return delegate.values();
    }

    @Override
    public final Object put(Object key, Object value) {
        return delegate.put(key, value);
    }

    @Override
    public final Set entrySet() {
        return Sets.filter(delegate.entrySet(), new SetMapper(0));
    }

    @Override
    public final boolean equals(Object other) {
        // A null other is never equal; any other value is compared through this view's filtered
        // entry set.
        return (other != null) && standardEquals(other);
    }

    @Override
    public final Object get(Object key) {
        // A null key gets null without consulting the backing map, even when that map holds an
        // entry for null.
        if (key == null) {
            return null;
        }
        return (List) delegate.get(key);
    }

    @Override
    public final Map delegate() {
        return delegate;
    }

    @Override
    public final int hashCode() {
        return standardHashCode();
    }

    @Override
    public final boolean isEmpty() {
        Map map = this.delegate;
        // A backing map whose only key is null counts as empty, in step with size(): {null=x}
        // gives size 0 and isEmpty true.
        return map.isEmpty() || (map.size() == 1 && map.containsKey(null));
    }

    @Override
    public final Set keySet() {
        return Sets.filter(delegate.keySet(), new SetMapper(1));
    }

    @Override
    public final void putAll(Map from) {
        delegate.putAll(from);
    }

    @Override
    public final Object remove(Object key) {
        return delegate.remove(key);
    }

    @Override
    public final int size() {
        Map map = this.delegate;
        return map.size() - (map.containsKey(null) ? 1 : 0);
    }

    @Override
    public final void clear() {
        this.delegate.clear();
    }

    @Override
    public final boolean containsKey(Object key) {
        return (key != null) && delegate.containsKey(key);
    }

    @Override
    public final boolean containsValue(Object value) {
        // Only values reached through the filtered entrySet() are searched; null is matched with
        // ==, any other value with equals, and false is returned once the iterator runs out.
        UnmodifiableIterator values = new EntryValueIterator(entrySet().iterator());

        if (value == null) {
            do {
                if (!values.hasNext()) {
                    return false;
                }
            } while (values.next() != null);
        } else {
            do {
                if (!values.hasNext()) {
                    return false;
                }
            } while (!value.equals(values.next()));
        }
        return true;
    }
}
