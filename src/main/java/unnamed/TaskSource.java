/*
 * Owns one PendingTask. setResult overwrites any earlier result.
 */
package unnamed;

/** Completes a task. */
public final class TaskSource {
    public final PendingTask task = new PendingTask();

    public void setResult(Object result) {
        task.result = result;
    }
}
