package unnamed;

public final class CoroutineScopeImpl implements CoroutineScopeRef {
    public final ScopeContext coroutineContext;

    public CoroutineScopeImpl(ScopeContext context) {
        super();
        this.coroutineContext = context;
    }

    @Override
    public final ScopeContext getCoroutineContext() {
        return this.coroutineContext;
    }

    @Override
    public final String toString() {
        return "CoroutineScope(coroutineContext=" + this.coroutineContext + ")";
    }
}
