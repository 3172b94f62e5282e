package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for AndroidX DataStore's MutablePreferences: preferences held in memory (nothing is
 * written to a file), changeable until frozen.
 */
public final class MutablePrefs {
    public final Map map = new LinkedHashMap();
    public boolean frozen;

    public void ensureMutable() {
        if (frozen) throw new IllegalStateException("Do mutate preferences once returned to DataStore.");
    }

    public void set(PrefKey key, Object value) {
        ensureMutable();
        // DataStore removes the key on a null value and copies sets; here both are stored as
        // given.
        map.put(key, value);
    }

    public Map asMap() {
        return Collections.unmodifiableMap(map);
    }
}
