/*
 * An access-ordered LinkedHashMap (the true flag) that drops the least recently used entry once
 * size exceeds maxSize; with maxSize 2, a third distinct put drops one.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps at most maxSize entries, dropping the least recently used. */
public final class ObjectCache extends LinkedHashMap {
    public final int maxSize;

    public ObjectCache(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > maxSize;
    }
}
