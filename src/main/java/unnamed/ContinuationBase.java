package unnamed;

import sun.misc.Unsafe;

/**
 * Continuation that keeps its context and, when released, detaches the cancellable
 * continuation held by its intercepted continuation.
 */
public abstract class ContinuationBase extends AbstractContinuation {

    public final CoroutineContext context;

    /**
     * Set to EmptyContinuation.INSTANCE by dispose. Another dispose then finds a non-null value.
     */
    public transient Continuation parentHandle;

    public ContinuationBase(Continuation completion, CoroutineContext context) {
        super(completion);
        this.context = context;
    }

    public ContinuationBase(Continuation completion) {
        this(completion, completion != null ? completion.getContext() : null);
    }

    @Override public CoroutineContext getContext() {
        CoroutineContext result = context;
        // Throws when the context is null, which happens when the completion was null.
        result.getClass();
        return result;
    }

    @Override
    public void dispose() {
        Continuation ph = parentHandle;
        if (ph != null && ph != this) {
            // The context must hold an element under JobKey.KEY; the next line throws when it is
            // absent.
            ContextElement element = getContext().get(JobKey.KEY);
            element.getClass();
            JobImpl job = (JobImpl) element;
            JobSupport dispatched = (JobSupport) ph;
            Unsafe unsafe;
            long offset;
            // Wait while the state is still claimed.
            do {
                unsafe = UnsafeHolder.unsafe;
                offset = JobSupport.stateField;
            } while (unsafe.getObjectVolatile(dispatched, offset) == Symbols.UNDEFINED);
            Object objectVolatile = unsafe.getObjectVolatile(dispatched, offset);
            DisposableHandle handle;
            // Only a state that is a DisposableHandle is disposed. Any other state is left alone.
            if (objectVolatile instanceof DisposableHandle) {
                handle = (DisposableHandle) objectVolatile;
            } else {
                handle = null;
            }
            if (handle != null) {
                handle.dispose();
            }
        }
        // Reset even when nothing was disposed.
        parentHandle = EmptyContinuation.INSTANCE;
    }
}
