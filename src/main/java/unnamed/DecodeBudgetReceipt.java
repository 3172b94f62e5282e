/*
 * Gives a reservation's bytes and frames back to its budget when closed, so it works with
 * try-with-resources.
 */
package unnamed;

import dev.beltezo.yl_player_android.YlSoftwareDecodeBudget;

/** A reservation in a budget; closing it gives the bytes and frames back, once. */
public final class DecodeBudgetReceipt implements AutoCloseable {
    private final YlSoftwareDecodeBudget budget;
    private final long bytes;
    private final int frames;
    private boolean closed;

    public DecodeBudgetReceipt(YlSoftwareDecodeBudget budget, long bytes, int frames) {
        this.budget = budget;
        this.bytes = bytes;
        this.frames = frames;
    }

    @Override
    public synchronized void close() {
        if (!closed) {
            closed = true;
            budget.release(bytes, frames);
        }
    }
}
