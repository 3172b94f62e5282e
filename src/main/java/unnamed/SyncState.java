/*
 * Holds two flags and a lock object. prepare and markActive only ever set their flag to true, and
 * nothing here clears them.
 */
package unnamed;

/** State prepared under its lock; markActive flags its tracker active. */
public final class SyncState {
    public final Object lock = new Object();
    public boolean prepared;
    public boolean active;

    public void prepare() {
        prepared = true;
    }

    public void markActive() {
        active = true;
    }
}
