/*
 * A base client context that forwards getState to a fixed delegate, so subclasses change only what
 * they override.
 */
package unnamed;

/** A client context that hands its state on from the context it wraps. */
public abstract class ContextWrapper implements ClientContext {
    /**
     * Set once in the constructor and never replaced.
     */
    public final ClientContext delegate;

    public ContextWrapper(ClientContext delegate) {
        this.delegate = delegate;
    }

    @Override
    public SessionState getState() {
        return this.delegate.getState();
    }
}
