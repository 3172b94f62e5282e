/*
 * Keeps lifecycle observers in the order they registered and hands each event to all of them,
 * passing itself as the source.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Hands lifecycle events to its observers. */
public final class EventRegistry implements LifecycleSource {
    private final List<LifecycleEventListener> observers = new ArrayList<>();

    @Override
    public void addObserver(LifecycleEventListener observer) {
        observers.add(observer);
    }

    public void handleEvent(LifecycleEvent event) {
        // Iterates over a copy, so an observer that adds observers during dispatch causes no
        // ConcurrentModificationException. Observers added this way get only later events.
        for (LifecycleEventListener observer : new ArrayList<>(observers)) {
            observer.onStateChanged(this, event);
        }
    }
}
