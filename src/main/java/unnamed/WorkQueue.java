/*
 * Holds the executor that items run on; it schedules nothing itself.
 */
package unnamed;

import java.util.concurrent.Executor;

/** Work items run on one executor. */
public final class WorkQueue {
    public final Executor executor;

    public WorkQueue(Executor executor) {
        this.executor = executor;
    }
}
