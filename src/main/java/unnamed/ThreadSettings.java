/*
 * Holds a thread priority and a StrictMode thread policy for a worker thread, both fixed once the
 * object is built.
 */
package unnamed;

import android.os.StrictMode;

/** A worker thread's priority and StrictMode policy. */
public final class ThreadSettings {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public ThreadSettings(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
