/*
 * A mutable state with an optional listener and a fixed callback handler; StateUpdate reads both
 * the state and the listener.
 */
package unnamed;

/** A state, changed by transforms, with the handler its updates go to. */
public final class StateHolder {
    public Object state;
    public final Object callbackHandler;
    public java.util.function.Consumer<Object> listener;

    public StateHolder(Object state, Object callbackHandler) {
        this.state = state;
        this.callbackHandler = callbackHandler;
    }
}
