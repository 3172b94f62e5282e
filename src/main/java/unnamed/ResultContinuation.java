package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
   public TimestampQueue queue;
   public int label;
   public final AudioPlaybackSession session;
   public Object result;

   public ResultContinuation(AudioPlaybackSession session, Continuation<Object> completion) {
      super(completion);
      this.session = session;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the top bit of label, then re-enters presentQueued with this object carrying the result.
      this.label |= Integer.MIN_VALUE;
      return this.session.presentQueued(null, 0L, this);
   }
}
