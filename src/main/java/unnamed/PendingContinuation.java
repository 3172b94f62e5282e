/*
 * A thin wrapper over a cancellable coroutine continuation that cancels or resumes it for the
 * caller.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;

/** kotlinx.coroutines' CancellableContinuation under the name the code uses. */
public final class PendingContinuation {
    public final CancellableContinuation<Object> continuation;

    public PendingContinuation(CancellableContinuation<Object> continuation) {
        this.continuation = continuation;
    }

    public boolean cancel(Throwable cause) {
        return continuation.cancel(cause);
    }

    /** A Failure resumes with its exception, as kotlin.Result does. */
    public void resumeWith(Object result) {
        // Any other object, including null, resumes as a success value; a Failure becomes a failed
        // Result, whose exception is rethrown in the awaiting coroutine.
        continuation.resumeWith(result instanceof Failure ? kotlin.ResultKt.createFailure(((Failure) result).exception) : result);
    }
}
