/*
 * Holds a watchdog generation token taken when the task was built. When run, it passes the failure
 * to the handler only if that generation is still current.
 */
package unnamed;

/** Fires a timeout unless the watchdog was re-armed or cancelled since. */
public final class TimeoutTask implements Runnable {
    public final TimeoutWatchdog watchdog;
    public final long token;
    public final TimeoutHandler handler;
    public final MediaFailure failure;
    public final String description;

    public TimeoutTask(TimeoutWatchdog watchdog, long token, TimeoutHandler handler, MediaFailure failure, String description) {
        this.watchdog = watchdog;
        this.token = token;
        this.handler = handler;
        this.failure = failure;
        this.description = description;
    }

    @Override
    public void run() {
        // cancel increments generation, so a task queued before a cancel or re-arm finds no match
        // and does nothing.
        if (token == watchdog.generation) {
            // The phase is cleared before the handler runs, so the watchdog shows nothing armed
            // while the failure is handled.
            watchdog.phase = null;
            handler.handle(failure);
        }
    }
}
