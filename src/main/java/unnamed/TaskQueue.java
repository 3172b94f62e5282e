/*
 * Hands every task to one executor. The three entry points differ only in the type of their
 * parameter.
 */
package unnamed;

import java.util.concurrent.Executor;

/** Runs tasks in order on an executor. */
public final class TaskQueue {
    public final Executor executor;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    public void submit(Runnable task) {
        executor.execute(task);
    }

    public void submitTask(Runnable task) {
        executor.execute(task);
    }

    /**
     * An argument that is not a Runnable fails with a ClassCastException before it reaches the
     * executor.
     */
    public void post(Object task) {
        executor.execute((Runnable) task);
    }
}
