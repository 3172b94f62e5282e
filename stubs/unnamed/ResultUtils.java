package unnamed;

/** Stands in for DataStore's Preferences.get with a default: the value under key, or the default. */
public final class ResultUtils {
    private ResultUtils() {}

    public static Object getOrDefault(MutablePrefs prefs, PrefKey key, Object defaultValue) {
        Object value = prefs.map.get(key);
        return value != null ? value : defaultValue;
    }
}
