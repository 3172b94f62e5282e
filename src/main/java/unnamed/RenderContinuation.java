package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RenderContinuation extends ContinuationImpl {
    public PendingFrame lastFrame;
    public Object result;
    public int label;
    public final AudioPlaybackSession session;

    public RenderContinuation(AudioPlaybackSession session, Continuation<Object> completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the resumed result and sets the top bit of label before re-entering
        // presentFrame with this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.session.presentFrame(null, 0L, this);
    }
}
