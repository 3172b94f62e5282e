/*
 * Exposes one getter that returns a LifecycleSource as the result.
 */
package unnamed;

public interface ResultProvider {

    LifecycleSource getResult();
}
