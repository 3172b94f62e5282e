/*
 * Implementers report through targetLevel the LifecycleLevel reached once the step is done.
 */
package unnamed;

/** A lifecycle step and the level it leads to. */
public interface LifecycleTransition {
    LifecycleLevel targetLevel();
}
