package unnamed;

public final class ResultContinuation extends ChildJob {
   public SampleQueue index;
   public int n;
   public final AudioPlaybackSession session;
   public Object value;

   public ResultContinuation(AudioPlaybackSession session, ChildJob completion) {
      super(completion);
      this.session = session;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.value = result;
      // Sets the top bit of n, then re-enters drainQueue with this object carrying the result.
      this.n |= Integer.MIN_VALUE;
      return this.session.drainQueue(null, 0L, this);
   }
}
