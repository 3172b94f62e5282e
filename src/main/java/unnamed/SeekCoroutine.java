package unnamed;

import java.util.Set;

public final class SeekCoroutine extends SuspendBlock implements Listener {
    public final long positionSeconds;
    public final AudioPlaybackSession session;

    public SeekCoroutine(long positionSeconds, AudioPlaybackSession session, Continuation continuation) {
        super(2, continuation);
        this.positionSeconds = positionSeconds;
        this.session = session;
    }

    @Override
    public final Object invoke(Object thisRef, Object obj) {
        CoroutineScopeRef scope = (CoroutineScopeRef) thisRef;
        SeekCoroutine coroutine = (SeekCoroutine) create((Continuation) obj, scope);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object thisRef) {
        return new SeekCoroutine(this.positionSeconds, this.session, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        long seconds = this.positionSeconds;
        if (seconds < 0) {
            seconds = 0;
        }
        long positionMs = seconds * 1000;
        AudioPlaybackSession session = this.session;
        Set set = AudioPlaybackSession.SUPPORTED_CODECS;
        session.seekTo(positionMs);
        AudioPlaybackSession current = this.session;
        current.publishTracks(current.playing ? PlaybackState.PLAYING : PlaybackState.PAUSED, true);
        return Unit.INSTANCE;
    }
}
