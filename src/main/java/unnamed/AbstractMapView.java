/*
 * Lazily builds a map with the abstract createMap, caches it in cachedMap, and passes hashCode,
 * toString and equals on to that cached map. Two views are therefore equal exactly when their maps
 * are equal. createEntrySet is declared for subclasses but is not called here.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class AbstractMapView<K, V> {
    public transient Map<K, V> cachedMap;
    public transient Set<Map.Entry<K, V>> keySet;
    public transient Collection<V> values;

    public AbstractMapView() {
    }

    public AbstractMapView(int i) {
    }

    public abstract Set<Map.Entry<K, V>> createEntrySet();

    public abstract Map<K, V> createMap();

    /**
     * createMap runs on the first call and again on any later call for which it previously
     * returned null. Otherwise the first map built is reused.
     */
    public Map<K, V> getMap() {
        Map<K, V> map = this.cachedMap;
        if (map == null) {
            map = createMap();
            this.cachedMap = map;
        }
        return map;
    }

    @Override
    public final int hashCode() {
        return getMap().hashCode();
    }

    @Override
    public final String toString() {
        return getMap().toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The test is against the base class, so views of different subclasses compare equal when
        // their maps match.
        if (obj instanceof AbstractMapView) {
            return getMap().equals(((AbstractMapView) obj).getMap());
        }
        return false;
    }
}
