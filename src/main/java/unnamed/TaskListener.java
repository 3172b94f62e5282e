/*
 * A callback interface whose one method is passed the PendingTask that has completed.
 */
package unnamed;

/** Told when a task completes. */
public interface TaskListener {
    void onComplete(PendingTask task);
}
