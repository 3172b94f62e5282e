/*
 * Wraps the CountDownLatch that a waiting task blocks on until another thread counts it down.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

/** A latch that SwitchingTask kind 0 waits on. */
public final class AwaitHolder {
    public final CountDownLatch latch;

    public AwaitHolder(CountDownLatch latch) {
        this.latch = latch;
    }
}
