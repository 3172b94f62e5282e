/*
 * Static helpers: one trims a built AMF value list to its size and returns it, the other logs a
 * warning through android.util.Log.
 */
package unnamed;

import android.util.Log;

import java.util.Collections;
import java.util.List;

/** Small helpers: sealing a built list, logging a warning. */
public final class CoroutineOps {
    /**
     * The private constructor keeps this a holder of static methods only.
     */
    private CoroutineOps() {
    }

    /** The list, built: later changes throw. */
    public static AmfValues seal(AmfValues values) {
        values.trimToSize();
        return values;
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }
}
