/*
 * A coroutine body whose behaviour is selected by kind. In invokeSuspend only kind 15 does work:
 * it tears down an AudioPlaybackSession in a fixed order. Every other kind returns Unit at once.
 * create copies target, owner and kind into a fresh instance, and invoke runs that copy.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import dev.beltezo.yl_player_android.YlFfmpegBridge;

/**
 * Release bodies launched on a scope; kind 3 runs after SwitchingTask kind 9 released target; kind
 * 15 releases an AudioPlaybackSession (owner) on its decoder thread, then completes target (a Job).
 */
public final class ReleaseTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object target;
    public final int kind;
    public final Object owner;

    public ReleaseTask(Object target, Continuation completion, int kind) {
        this(target, null, completion, kind);
    }

    public ReleaseTask(Object target, Object owner, Continuation completion, int kind) {
        super(2, completion);
        this.target = target;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ReleaseTask(target, owner, completion, kind);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Standard lambda entry: each call gets a fresh copy, so runs never share state.
        return ((ReleaseTask) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows any failure the body was resumed with, before any teardown.
        ResultKt.throwOnFailure(result);
        if (kind == 15) {
            AudioPlaybackSession session = (AudioPlaybackSession) owner;
            try {
                // The decode job is cancelled before the sink, the video renderer and the native
                // decoder are closed.
                Job loop = session.decodeJob;
                if (loop != null) {
                    loop.cancel(null);
                }
                AudioSink sink = session.audioSink;
                // The field is cleared before close, so a repeated release finds no sink to close.
                session.audioSink = null;
                if (sink != null) {
                    sink.close();
                }
                VideoDecoder video = session.videoRenderer;
                // Cleared before close for the same reason as the sink.
                session.videoRenderer = null;
                if (video != null) {
                    video.close();
                }
                NativeDecoder decoder = session.decoder;
                if (decoder != null) {
                    // Frees the native decoder through its handle.
                    YlFfmpegBridge.close(decoder.handle);
                }
                RenderTarget output = session.renderTarget;
                if (output != null) {
                    ((kotlin.jvm.functions.Function1) session.secondaryCallback).invoke(output);
                }
            } finally {
                // Runs even if a close above throws. The event scope is cancelled, the target Job
                // completes so that anything joining it resumes, and then the decoder dispatcher
                // is closed. An exception from the try still propagates after these steps.
                CoroutineScopeKt.cancel(session.eventScope, null);
                ((CompletableJob) target).complete();
                session.decoderDispatcher.close();
            }
        }
        return Unit.INSTANCE;
    }
}
