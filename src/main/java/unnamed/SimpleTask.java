/*
 * A Runnable whose int kind picks the action it takes on an untyped target.
 */
package unnamed;

/** Small deferred tasks; kind 10 sends a NetworkStatusHandler's current status to its sink. */
public final class SimpleTask implements Runnable {
    public final int kind;
    public final Object target;

    public SimpleTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Kind 10 casts target to NetworkStatusHandler and calls onReceive with two nulls. A
        // target of another type throws ClassCastException.
        if (kind == 10) {
            ((NetworkStatusHandler) target).onReceive(null, null);
            return;
        }
        // Every other kind fails as soon as it runs.
        throw new IllegalStateException("No task of kind " + kind);
    }
}
