/*
 * Runs a retry that a controller posted earlier.
 */
package unnamed;

/** The posted retry: clears the controller's slot and runs the task. */
public final class DelayedTask implements Runnable {
    public final PlaybackController controller;
    public final Runnable task;

    public DelayedTask(PlaybackController controller, int kind, Runnable task) {
        this.controller = controller;
        this.task = task;
    }

    @Override
    public void run() {
        // The slot is cleared before the task runs, so a new retry that the task schedules is not
        // wiped afterwards.
        controller.retryRunnable = null;
        task.run();
    }
}
