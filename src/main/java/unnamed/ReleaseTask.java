package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Release bodies launched on a scope; kind 3 runs after SwitchingTask kind 9 released target. */
public final class ReleaseTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object target;
    public final int kind;

    public ReleaseTask(Object target, Continuation completion, int kind) {
        super(2, completion);
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ReleaseTask(target, completion, kind);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReleaseTask) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
