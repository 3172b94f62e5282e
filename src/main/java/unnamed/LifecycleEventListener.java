/*
 * A single-method interface, so a lambda taking a source and an event can be a listener.
 */
package unnamed;

/** Told of each lifecycle event of its source. */
public interface LifecycleEventListener {
    void onStateChanged(LifecycleSource source, LifecycleEvent event);
}
