/*
 * Immutable holder of the Invoker that makes the calls.
 */
package unnamed;

/** Where calls are made: the invoker that makes them. */
public final class CallContext {
    public final Invoker invoker;

    public CallContext(Invoker invoker) {
        this.invoker = invoker;
    }
}
