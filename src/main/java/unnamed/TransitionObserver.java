/*
 * A single callback that receives the owner and the transition each time a step happens.
 */
package unnamed;

/** Told of each lifecycle step of an owner. */
public interface TransitionObserver {
    void onTransition(ResultProvider owner, LifecycleTransition transition);
}
