/*
 * Holds the executor that loader work runs on. shutdown stops new tasks but lets queued ones
 * finish.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

/** A media factory's loader thread. */
public final class BackgroundWorker {
    public final ExecutorService executor;

    public BackgroundWorker(ExecutorService executor) {
        this.executor = executor;
    }

    public void shutdown() {
        executor.shutdown();
    }
}
