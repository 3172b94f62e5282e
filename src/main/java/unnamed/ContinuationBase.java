package unnamed;

import java.util.Objects;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation that keeps its context and, when released, detaches the cancellable
 * continuation held by its intercepted continuation.
 */
public abstract class ContinuationBase extends ContinuationImpl {

    public final CoroutineContext context;

    /**
     * Set to EmptyContinuation.COMPLETE once released. A later release then finds a non-null value.
     */
    public transient Continuation parentHandle;

    public ContinuationBase(Continuation completion, CoroutineContext context) {
        super(completion, context);
        this.context = context;
    }

    public ContinuationBase(Continuation completion) {
        this(completion, completion != null ? completion.getContext() : null);
    }

    @Override public CoroutineContext getContext() {
        // Throws when the context is null, which happens when the completion was null.
        return Objects.requireNonNull(context);
    }

    /**
     * ContinuationImpl hands the intercepted continuation back to its dispatcher, which waits while
     * it is claimed and then detaches its cancellable continuation.
     */
    @Override
    public void releaseIntercepted() {
        super.releaseIntercepted();
        // Reset even when nothing was disposed.
        parentHandle = EmptyContinuation.COMPLETE;
    }
}
