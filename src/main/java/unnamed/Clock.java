/*
 * DEFAULT reports milliseconds since boot, deep sleep included, so intervals are not affected by
 * wall-clock changes.
 */
package unnamed;

import android.os.SystemClock;

/** Media3's Clock; DEFAULT reads the system clock. */
public interface Clock {
    Clock DEFAULT = SystemClock::elapsedRealtime;

    long elapsedRealtime();
}
