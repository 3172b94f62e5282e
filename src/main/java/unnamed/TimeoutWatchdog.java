/*
 * State shared between whoever arms a timeout and its TimeoutTasks: the armed phase and a
 * generation counter that tasks compare against.
 */
package unnamed;

/** The armed phase and token of the startup / rebuffer timeout. */
public final class TimeoutWatchdog {
    public Object scheduler;
    public Object phase;
    public long generation;

    public TimeoutWatchdog(int kind) {
    }

    /** Makes an armed task stale. */
    public void cancel() {
        generation++;
        phase = null;
    }
}
