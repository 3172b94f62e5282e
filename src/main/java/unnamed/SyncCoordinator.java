/*
 * Holds two independent SyncState objects, each with its own lock.
 */
package unnamed;

/** Runs tasks against prepared state. */
public final class SyncCoordinator {
    public final SyncState tracker = new SyncState();
    public final SyncState state = new SyncState();
}
