/*
 * Adds a mutable canceled flag, false until set, to the base task.
 */
package unnamed;

/** A task that may also end cancelled. */
public final class PendingTaskImpl extends PendingTask {
    public boolean canceled;
}
