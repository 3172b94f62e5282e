/*
 * Six constants, ordinals in declaration order, ON_CREATE first, ON_DESTROY last.
 */
package unnamed;

/** A lifecycle event of an activity or the process. */
public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
