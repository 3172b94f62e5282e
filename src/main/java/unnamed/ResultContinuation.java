package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
   public TimestampQueue index;
   public int n;
   public final AudioPlaybackSession session;
   public Object value;

   public ResultContinuation(AudioPlaybackSession session, Continuation<Object> completion) {
      super(completion);
      this.session = session;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.value = result;
      // Sets the top bit of n, then re-enters presentQueued with this object carrying the result.
      this.n |= Integer.MIN_VALUE;
      return this.session.presentQueued(null, 0L, this);
   }
}
