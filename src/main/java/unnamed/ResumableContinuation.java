/*
 * Resumes owner.await: invokeSuspend keeps the incoming result in this object and calls await
 * again with this continuation, whose result and label fields carry the resume state.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ResumableContinuation extends ContinuationBase {
  public final SuspendOwner owner;
  public Object result;
  public int label;

  public ResumableContinuation(SuspendOwner owner, Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override public Object invokeSuspend(Object result) {
    this.result = result;
    // Flag the label's sign bit before re-entering the owner.
    label = label | Integer.MIN_VALUE;
    return owner.await(null, this);
  }
}
