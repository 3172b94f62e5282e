package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * Stands in for Firebase's heartbeat storage (Firebase is not served here): the keys of the
 * heartbeat count and of the last stored date, and the lookup of the user-agent key whose set of
 * dates holds a date. Nothing is sent anywhere.
 */
public final class SetIndexStore {
    public static final PrefKey countKey = new PrefKey("fire-count");
    public static final PrefKey lastValueKey = new PrefKey("last-used-date");

    private SetIndexStore() {}

    public static PrefKey findKeyContaining(MutablePrefs prefs, String value) {
        for (Object entry : prefs.map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (e.getValue() instanceof Set && ((Set) e.getValue()).contains(value)) return (PrefKey) e.getKey();
        }
        return null;
    }
}
