/*
 * Joins the parts with nothing between them, so spacing is up to the caller: warn("a=", 3, "!")
 * logs a=3! under the tag Logger.
 */
package unnamed;

import android.util.Log;

/** Warnings to the platform log, the message given in parts. */
public final class Logger {
    private Logger() {
    }

    public static void warn(String prefix, Object value, String suffix) {
        Log.w("Logger", prefix + value + suffix);
    }
}
