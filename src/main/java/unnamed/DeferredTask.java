/*
 * A single-method interface whose fire method runs the deferred work.
 */
package unnamed;

/** A task fired later. */
public interface DeferredTask {
    void fire();
}
