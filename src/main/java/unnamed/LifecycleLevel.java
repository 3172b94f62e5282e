/*
 * compareTo follows declaration order, so a level can be tested as at least STARTED.
 */
package unnamed;

/** How far a lifecycle has come, lowest first. */
public enum LifecycleLevel {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED
}
