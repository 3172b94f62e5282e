package unnamed;

public final class CoroutineScopeImpl implements kotlinx.coroutines.CoroutineScope {
    public final kotlin.coroutines.CoroutineContext coroutineContext;

    public CoroutineScopeImpl(kotlin.coroutines.CoroutineContext context) {
        super();
        this.coroutineContext = context;
    }

    @Override
    public final kotlin.coroutines.CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }

    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + this.coroutineContext + ")";
    }
}
