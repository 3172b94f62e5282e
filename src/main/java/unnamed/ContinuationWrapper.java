/*
 * Holds the saved state of an AsyncOperation coroutine across suspension: fields keep values
 * between steps, and invokeSuspend stores the resumed result, sets the sign bit of label, then
 * calls the owner's run with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.sync.Mutex;

public final class ContinuationWrapper extends ContinuationBase {
   public AsyncOperation state;
   public Mutex pending;
   public Object result;
   public int label;
   public final AsyncOperation owner;

   public ContinuationWrapper(AsyncOperation owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.run(this);
   }
}
