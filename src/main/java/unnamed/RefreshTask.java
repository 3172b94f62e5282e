/*
 * Calls the tracker's listener with the tracker's uri, read when the task runs rather than when it
 * was created. It does so only while the tracker is active and has a listener.
 */
package unnamed;

/** A steering refresh; kind 0 after a load, 1 after an error. */
public final class RefreshTask implements Runnable {
    public final SteeringTracker tracker;
    public final int kind;

    public RefreshTask(SteeringTracker tracker, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (tracker.active && tracker.listener != null) {
            tracker.listener.onRefresh(tracker.uri);
        }
    }
}
