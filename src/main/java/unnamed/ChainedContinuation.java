/*
 * Suspension frame for ReadyWaiter.awaitReady: on resume it stores the incoming result, flags the
 * label and re-enters awaitReady with itself, so the progress of that call lives in label and
 * result.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ChainedContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public final ReadyWaiter owner;

    public ChainedContinuation(ReadyWaiter owner, Continuation delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitReady(this);
    }
}
