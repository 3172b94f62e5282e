package unnamed;

public final class RenderContinuation extends SuspendContinuation {
    public Frame lastFrame;
    public Object result;
    public int resultState;
    public final AudioPlaybackSession session;

    public RenderContinuation(AudioPlaybackSession session, SuspendContinuation completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the resumed result and sets the top bit of resultState before re-entering
        // renderIfDue with this continuation.
        this.resultState |= Integer.MIN_VALUE;
        return this.session.renderIfDue(null, 0L, this);
    }
}
