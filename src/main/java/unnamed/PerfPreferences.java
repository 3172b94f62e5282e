/*
 * Holds one mutable SharedPreferences reference, null until assigned.
 */
package unnamed;

import android.content.SharedPreferences;

/** Performance monitoring's preferences, set once. */
public final class PerfPreferences {
    public SharedPreferences preferences;
}
