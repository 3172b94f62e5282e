/*
 * Once opened it stays open, so later block calls return at once.
 */
package unnamed;

/** A condition variable that opens once. */
public final class ConditionSignal {
    private boolean open;

    public synchronized void open() {
        open = true;
        notifyAll();
    }

    public synchronized void block() throws InterruptedException {
        // Waits in a loop so that a wake-up before open was called waits again.
        while (!open) {
            wait();
        }
    }
}
