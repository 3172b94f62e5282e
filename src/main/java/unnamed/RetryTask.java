/*
 * Runs one retry of a config fetch, locked on the owner. It starts a fetch and a read of the
 * activated cache, then runs a continuation on the owner's executor once both finish. The
 * continuation gets attempt - 1.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class RetryTask implements Runnable {
    public final ConfigAutoFetch owner;
    public final int attempt;
    public final long delay;

    public RetryTask(ConfigAutoFetch owner, int attempt, long delay) {
        this.owner = owner;
        this.attempt = attempt;
        this.delay = delay;
    }

    @Override
    public final void run() {
        ConfigAutoFetch owner = this.owner;
        int attempt = this.attempt;
        long delay = this.delay;
        synchronized (owner) {
            ConfigFetchHandler config = (ConfigFetchHandler) owner.fetchHandler;
            // The fetch argument grows as attempts fall: attempt 3 gives 3 - 2 = 1, and attempt 1
            // gives 3.
            PlayServicesTask firstTask = config.fetch(3 - (attempt - 1));
            ActivatedConfigsTask secondTask = ((ConfigCacheClient) owner.activatedCache).get();
            PlayServicesTasks.whenAllComplete(firstTask, secondTask).continueWith((ScheduledExecutorService) owner.executor, new AutoFetchContinuation(owner, firstTask, secondTask, delay, attempt - 1));
        }
    }
}
