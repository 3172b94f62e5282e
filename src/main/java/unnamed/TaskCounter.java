/*
 * Tracks an active task count that release decrements; all instances share one static ThreadPool
 * and one static ObjectCache.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class TaskCounter extends CounterBase {
    public static final ThreadPool sharedExecutor = new ThreadPool(3);
    public static final ObjectCache sharedCache = new ObjectCache(12);
    public final AtomicInteger activeCount = new AtomicInteger();

    @Override
    public final void release() {
        activeCount.decrementAndGet();
    }
}
