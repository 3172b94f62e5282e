/*
 * Coroutine body that seeks an audio playback session to a position given in milliseconds and then
 * republishes its playing or paused state. create copies the position and session into a new
 * instance for each continuation. invoke builds one and runs invokeSuspend straight through, which
 * finishes without suspending.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class SeekCoroutine extends SuspendLambda implements Listener {
    public final long positionMs;
    public final AudioPlaybackSession session;

    public SeekCoroutine(long positionMs, AudioPlaybackSession session, Continuation continuation) {
        super(2, continuation);
        this.positionMs = positionMs;
        this.session = session;
    }

    @Override
    public final Object invoke(Object thisRef, Object completion) {
        CoroutineScope scope = (CoroutineScope) thisRef;
        SeekCoroutine coroutine = (SeekCoroutine) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object thisRef, Continuation continuation) {
        return new SeekCoroutine(this.positionMs, this.session, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        long position = this.positionMs;
        // Negative positions clamp to 0, and milliseconds become microseconds: 1500 ms seeks the
        // decoder to 1,500,000 µs.
        if (position < 0) {
            position = 0;
        }
        long positionUs = position * 1000;
        this.session.seekDecoder(positionUs);
        AudioPlaybackSession current = this.session;
        current.publishInfo(current.playing ? PlaybackStateEnum.PLAYING : PlaybackStateEnum.PAUSED, true);
        return Unit.INSTANCE;
    }
}
