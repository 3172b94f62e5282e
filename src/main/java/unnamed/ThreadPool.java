/*
 * A scheduled executor whose core pool size is the given thread count, passed straight to
 * ScheduledThreadPoolExecutor.
 */
package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/** A fixed number of worker threads, started as work arrives. */
public final class ThreadPool extends ScheduledThreadPoolExecutor {
    public ThreadPool(int threads) {
        super(threads);
    }
}
