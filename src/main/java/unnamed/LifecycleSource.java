/*
 * Sources take LifecycleEventListener observers through addObserver and pass events on to them.
 */
package unnamed;

/** Something with a lifecycle that observers can follow. */
public interface LifecycleSource {
    void addObserver(LifecycleEventListener observer);
}
