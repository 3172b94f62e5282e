/*
 * Collects Runnables in insertion order in a plain list, with a collection flag that starts
 * enabled; this class never runs them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Work queued for the analytics service. */
public final class ServiceQueue {
    public final List<Runnable> queued = new ArrayList<>();
    public boolean collectionEnabled = true;

    public void enqueue(Runnable task) {
        queued.add(task);
    }
}
