/*
 * Packs ten suspend bodies into one two-argument SuspendLambda, picked by caseIndex 0 to 8 plus a
 * default branch for 9. invoke makes a fresh task through create and runs its invokeSuspend once
 * with Unit, and no body suspends. The bodies compare ranks, run a blocking body tied to the
 * scope's Job, hand a snapshot to a callback, attach a lifecycle observer and check attribute
 * keys. Others run an action on a handler's looper, bind a render target and pick hardware or
 * software video decoding, forward engine events to a session listener, and switch the audio
 * track. The playback bodies send errors to ErrorReporter and end with null.
 */
package unnamed;

import android.media.AudioTrack;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import dev.beltezo.yl_player_android.YlFfmpegBridge;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import sun.misc.Unsafe;

public final class SuspendTask extends SuspendLambda implements Listener {

    /**
     * Chooses the body run by invoke, create and invokeSuspend; create copies it into every task
     * it makes.
     */
    public final int caseIndex;
    /**
     * Cases 0 to 5 get it from the argument passed to invoke, via create; cases 6 to 9 get it from
     * the four-argument constructor.
     */
    public Object state;

    /**
     * Value the body closes over, cast per case: for example a Set of attribute names in case 5,
     * an AudioPlaybackSession in cases 7 and 9, and an engine event in case 8.
     */
    public final Object captured;

    public SuspendTask(Object captured, Continuation continuation, int caseIndex) {
        // Arity 2 matches invoke's argument and completion.
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.captured = captured;
    }

    @Override
    public Object invoke(Object argument, Object completion) {
        // Each call builds a new task through create and runs that one, not this instance. Cases
        // 0, 5 and 6 return the body's result; the other cases discard it and return Unit.
        return switch (caseIndex) {
            case 0 -> {
                Ranked key = (Ranked) argument;
                yield ((SuspendTask) create(key, (Continuation) completion))
                    .invokeSuspend(Unit.INSTANCE);
            }
            case 1 -> {
                CoroutineScope coroutineScope = (CoroutineScope) argument;
                ((SuspendTask) create(coroutineScope, (Continuation) completion))
                    .invokeSuspend(Unit.INSTANCE);
                yield Unit.INSTANCE;
            }
            case 2 -> {
                Snapshot snapshot = (Snapshot) argument;
                ((SuspendTask) create(snapshot, (Continuation) completion))
                    .invokeSuspend(Unit.INSTANCE);
                yield Unit.INSTANCE;
            }
            case 3 -> {
                CoroutineScope coroutineScope = (CoroutineScope) argument;
                ((SuspendTask) create(coroutineScope, (Continuation) completion))
                    .invokeSuspend(Unit.INSTANCE);
                yield Unit.INSTANCE;
            }
            case 4 -> {
                CoroutineScope coroutineScope = (CoroutineScope) argument;
                ((SuspendTask) create(coroutineScope, (Continuation) completion))
                    .invokeSuspend(Unit.INSTANCE);
                throw null;
            }
            case 5 -> {
                AttributeSnapshot snapshot = (AttributeSnapshot) argument;
                yield ((SuspendTask) create(snapshot, (Continuation) completion))
                    .invokeSuspend(Unit.INSTANCE);
            }
            case 6 -> {
                CoroutineScope coroutineScope = (CoroutineScope) argument;
                yield ((SuspendTask) create(coroutineScope, (Continuation) completion))
                    .invokeSuspend(Unit.INSTANCE);
            }
            case 7 -> {
                CoroutineScope coroutineScope = (CoroutineScope) argument;
                ((SuspendTask) create(coroutineScope, (Continuation) completion))
                    .invokeSuspend(Unit.INSTANCE);
                yield Unit.INSTANCE;
            }
            case 8 -> {
                CoroutineScope coroutineScope = (CoroutineScope) argument;
                ((SuspendTask) create(coroutineScope, (Continuation) completion))
                    .invokeSuspend(Unit.INSTANCE);
                yield Unit.INSTANCE;
            }
            default -> {
                CoroutineScope coroutineScope = (CoroutineScope) argument;
                ((SuspendTask) create(coroutineScope, (Continuation) completion))
                    .invokeSuspend(Unit.INSTANCE);
                yield Unit.INSTANCE;
            }
        };
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        // Cases 0 to 5 copy captured and store value as the new task's state. Cases 6 to 9 ignore
        // value and copy this task's state and captured, so whatever invoke receives never reaches
        // those bodies.
        return switch (caseIndex) {
            case 0 -> {
                SuspendTask task = new SuspendTask((Ranked) captured, continuation, 0);
                task.state = value;
                yield task;
            }
            case 1 -> {
                SuspendTask task = new SuspendTask((SwitchingTask) captured, continuation, 1);
                task.state = value;
                yield task;
            }
            case 2 -> {
                SuspendTask task = new SuspendTask((Function1) captured, continuation, 2);
                task.state = value;
                yield task;
            }
            case 3 -> {
                SuspendTask task = new SuspendTask((Observer) captured, continuation, 3);
                task.state = value;
                yield task;
            }
            case 4 -> {
                SuspendTask task = new SuspendTask((Fallback) captured, continuation, 4);
                task.state = value;
                yield task;
            }
            case 5 -> {
                SuspendTask task = new SuspendTask((Set<?>) captured, continuation, 5);
                task.state = value;
                yield task;
            }
            case 6 -> new SuspendTask((HandlerHolder) state, (Action) captured, continuation, 6);
            case 7 -> new SuspendTask((RenderTarget) state, (AudioPlaybackSession) captured, continuation, 7);
            case 8 -> new SuspendTask((AudioPlaybackSession) state, (YlEngineEvent) captured, continuation, 8);
            default -> new SuspendTask((String) state, (AudioPlaybackSession) captured, continuation, 9);
        };
    }

    /**
     * Used by create for cases 6 to 9, whose state is fixed here instead of coming from invoke's
     * argument.
     */
    public SuspendTask(Object state, Object captured, Continuation continuation, int caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.state = state;
        this.captured = captured;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Every branch first lets throwOnFailure rethrow a failed resume value, then runs to the
        // end without suspending.
        return switch (caseIndex) {
            case 0 -> {
                ResultKt.throwOnFailure(result);
                Ranked key = (Ranked) state;
                // True only for a PrimaryRank whose rank is at most the captured rank: ranks 2
                // against 3 give true, 4 against 3 give false, and any other Ranked type gives
                // false.
                boolean priority = (key instanceof PrimaryRank)
                    && key.rank <= ((Ranked) captured).rank;
                yield priority;
            }
            case 1 -> {
                ResultKt.throwOnFailure(result);
                // join is tied to the Job found in the scope's context, and the state loop below
                // checks join before running body.
                CoroutineContext scopeContext =
                    ((CoroutineScope) state).getCoroutineContext();
                SwitchingTask body = (SwitchingTask) captured;
                try {
                    // Lets the compiler accept the InterruptedException handler below.
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    BlockingJoin join = new BlockingJoin();
                    // Registers join as a completion handler on the scope's Job and keeps the
                    // returned handle in join.handle.
                    join.handle = CacheEntryUtils.jobOf(scopeContext).invokeOnCompletion(true, true, join);
                    while (true) {
                        Unsafe unsafe = UnsafeAccess.UNSAFE;
                        long offset = BlockingJoin.STATE_OFFSET;
                        // Reads join's state through Unsafe with volatile semantics. State 0 goes
                        // ahead once a compare-and-swap at that offset succeeds and is reread
                        // otherwise, while states 2 and 3 go ahead at once.
                        final int state = unsafe.getIntVolatile(join, offset);
                        if (state != 0) {
                            // Only states 2 and 3 may proceed; anything else is reported.
                            if (state != 2 && state != 3) {
                                BlockingJoin.reportState(state);
                                throw null;
                            }
                        } else if (!unsafe.compareAndSwapInt(join, offset, state, 0)) {
                            continue;
                        }
                        // release runs in finally, so join is released whether body returns or
                        // throws.
                        try {
                            body.invoke();
                        } finally {
                            join.release();
                        }
                        break;
                    }
                } catch (InterruptedException e) {
                    // An InterruptedException from the loop becomes a CancellationException
                    // carrying it as cause, the exception kind coroutines treat as cancellation
                    // rather than failure.
                    throw (CancellationException) new CancellationException(
                        "Blocking call was interrupted due to parent cancellation").initCause(e);
                }
                yield Unit.INSTANCE;
            }
            case 2 -> {
                ResultKt.throwOnFailure(result);
                // The snapshot stored as state goes to the captured callback; the callback's
                // return value is dropped.
                Snapshot snapshot = (Snapshot) state;
                ((Function1) captured).invoke(snapshot);
                yield Unit.INSTANCE;
            }
            case 3 -> {
                ResultKt.throwOnFailure(result);
                CoroutineScope lifeCoroutineScope = (CoroutineScope) state;
                Observer observer = (Observer) captured;
                Lifecycle lifecycle = observer.lifecycle;

                // Enum compareTo orders by declaration, so any state at or after INITIALIZED adds
                // the observer. An earlier state cancels the scope's Job instead, if it has one.
                if (((TrackedLifecycle) lifecycle).currentState.compareTo(LifecycleState.INITIALIZED) >= 0) {
                    lifecycle.addObserver(observer);
                } else {
                    Job job = lifeCoroutineScope.getCoroutineContext().get(Job.Key);
                    if (job != null) {
                        job.cancel(null);
                    }
                }

                yield Unit.INSTANCE;
            }
            case 4 -> {
                ResultKt.throwOnFailure(result);
                CoroutineScope coroutineScope =
                    (CoroutineScope) state;
                throw null;
            }
            case 5 -> {
                ResultKt.throwOnFailure(result);
                AttributeSnapshot snapshot = (AttributeSnapshot) state;
                // Names come from the keys in iteration order; the list is presized to the key
                // count, or 10 when keys is not a Collection.
                Iterable<AttributeKey> keys = snapshot.getEntries().keySet();
                ArrayList<String> keyNames =
                    new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
                for (AttributeKey attributeKey : keys) {
                    keyNames.add(attributeKey.name);
                }
                Set<String> requiredAttributes = (Set<String>) captured;
                boolean matches;

                // ALL is compared by identity, so only that very set object matches everything,
                // and an empty set gives false. Example: required {a, b} against keys {a} gives
                // true, while required {a} against keys {a, b} gives false.
                if (requiredAttributes == Sentinels.ALL) {
                    matches = true;
                } else if (requiredAttributes.isEmpty()) {
                    matches = false;
                } else {
                    // True as soon as one required attribute is absent from the keys.
                    matches = false;
                    for (String attribute : requiredAttributes) {
                        if (!keyNames.contains(attribute)) {
                            matches = true;
                            break;
                        }
                    }
                }

                yield matches;
            }
            case 6 -> {
                ResultKt.throwOnFailure(result);
                Object answer;
                // Looper.myLooper() is null on a thread without a looper, so the action runs only
                // on the handler's own looper thread. Anywhere else, throwIllegalState raises
                // IllegalStateException with the message Check failed.
                if (Objects.equals(Looper.myLooper(), (((HandlerHolder) state).handler).getLooper())) {
                    answer = ((Action) captured).call();
                } else {
                    Intrinsics.throwIllegalState("Check failed.");
                    answer = null;
                }
                yield answer;
            }
            case 7 -> {
                ResultKt.throwOnFailure(result);
                RenderTarget textureCanvas = (RenderTarget) state;

                AudioPlaybackSession session = (AudioPlaybackSession) captured;

                // The registry is read from this lazy value only on the fallback and software
                // paths below.
                LazyValue lazyRegistry = session.lazyResource;
                // primaryCallback turns the render target into the Surface passed to a hardware
                // VideoDecoder.
                Surface surface = (Surface) ((Function1) session.primaryCallback).invoke(textureCanvas);
                // The new target is bound and the dynamic range and decoder name are reset first;
                // they are filled in again only when a hardware decoder is found below.
                session.renderTarget = textureCanvas;
                session.rendererInfo = new SurfaceInfo(textureCanvas.textureEntry.id, textureCanvas.textureEntry.viewId != null);
                session.dynamicRange = CodecSupport.UNKNOWN;
                session.decoderName = null;

                StreamInfo videoInfo = session.videoStream;
                // With no video stream all decoder setup is skipped, and only the start seek and
                // READY steps below run.
                if (videoInfo != null) {
                    NativeDecoder decoder = session.requireDecoder();
                    // Hardware path: the native side is configured for hardware video on this
                    // stream, and a VideoDecoder is built only on success. If that configuration
                    // fails, videoRenderer keeps whatever it held before.
                    if (session.supportState == CodecSupport.HARDWARE) {
                        int streamIndex = videoInfo.index;
                        boolean ok = YlFfmpegBridge.INSTANCE.nativeConfigureHardwareVideo(decoder.handle, streamIndex);
                        if (ok) {
                            Object createdDecoder;
                            try {
                                String codecName = session.formatName;
                                // A null formatName throws inside the try, so it is recorded as a failure
                                // and the decoder stays null.
                                if (codecName == null) {
                                    throw new IllegalStateException("Required value was null.");
                                }
                                byte[] codecConfig = YlFfmpegBridge.INSTANCE.nativeHardwareCodecConfig(decoder.handle);
                                AppFingerprintProvider renderPipeline = new AppFingerprintProvider(session, 1);
                                createdDecoder = new VideoDecoder(videoInfo, surface, codecName, codecConfig,
                                    renderPipeline, session.decoderPreference);
                            } catch (Throwable createdFailure) {
                                // Any build failure, including the null formatName above, is
                                // wrapped in Failure so the cast below turns it into a null
                                // videoRenderer.
                                createdDecoder = new Failure(createdFailure);
                            }
                            session.videoRenderer = (VideoDecoder)
                                (createdDecoder instanceof Failure ? null : createdDecoder);
                        }
                        VideoDecoder existingDecoder = session.videoRenderer;
                        // No hardware decoder: with HARDWARE_REQUIRED the body reports
                        // DECODER_UNAVAILABLE and ends with null. Otherwise it may fall back only
                        // if the selector rates this stream SOFTWARE.
                        if (existingDecoder == null) {
                            if (session.decoderPreference == CodecInfoFlags.HARDWARE_REQUIRED) {
                                ErrorReporter.report(
                                    DrmErrorCode.DECODER_UNAVAILABLE,
                                    null);
                                yield null;
                            }
                            AppFingerprintResult registry =
                                (AppFingerprintResult) lazyRegistry.getValue();
                            // Refers to the registry's isAdmitted method by name and JVM
                            // descriptor; the selector receives it together with 25 and a
                            // DecoderLimits built from 15.
                            EventListener isAdmitted = new EventListener(
                                1,
                                registry,
                                AppFingerprintResult.class,
                                "isAdmitted",
                                "isAdmitted(Ldev/beltezo/yl_player_android/YlNativeStreamInfo;)Z",
                                0,
                                11);
                            DecoderLimits decoderLimits = new DecoderLimits(15);
                            CodecSupport tier = new DecodePathSelector(
                                isAdmitted,
                                25,
                                decoderLimits).check(videoInfo);
                            // Any verdict other than SOFTWARE, including HARDWARE, reports
                            // DECODER_UNAVAILABLE and ends with null.
                            if (tier != CodecSupport.SOFTWARE) {
                                ErrorReporter.report(
                                    DrmErrorCode.DECODER_UNAVAILABLE,
                                    null);
                                yield null;
                            }
                            // Switching to SOFTWARE also clears formatName, the codec name the hardware
                            // path reads.
                            session.supportState = CodecSupport.SOFTWARE;
                            session.formatName = null;
                        } else {
                            // A decoder exists, either just built or kept from before. Its codec
                            // support becomes the dynamic range, or UNKNOWN when it reports none,
                            // and its codec name, which must not be null, is recorded.
                            CodecSupport codecSupport = existingDecoder.codecSupport;
                            session.dynamicRange = codecSupport == null ? CodecSupport.UNKNOWN : codecSupport;
                            String codecNameValue = existingDecoder.codec.getName();
                            Objects.requireNonNull(codecNameValue);
                            session.decoderName = codecNameValue;
                        }
                    }
                    // Reached both by sessions already set to SOFTWARE and by those that just fell
                    // back above.
                    if (session.supportState == CodecSupport.SOFTWARE) {
                        AppFingerprintResult registry =
                            (AppFingerprintResult) lazyRegistry.getValue();
                        Objects.requireNonNull(registry);
                        // The registry must hold an entry for this stream; without one the body
                        // reports DECODER_UNAVAILABLE and ends with null.
                        DecoderEntry entry = registry.lookup(videoInfo);
                        if (entry == null) {
                            ErrorReporter.report(
                                DrmErrorCode.DECODER_UNAVAILABLE,
                                null);
                            yield null;
                        }
                        // The native side decodes the stream in software, each frame held in the
                        // entry's budget; only a failed setup gives the entry back and reports.
                        if (!YlFfmpegBridge.INSTANCE.configureSoftwareVideo(decoder.handle, videoInfo.index, entry.budget)) {
                            registry.pool.release(entry);
                            ErrorReporter.report(
                                DrmErrorCode.DECODER_UNAVAILABLE,
                                null);
                            yield null;
                        }
                    }
                }
                // startSeekDone makes the start seek happen once per session; a start position of 0
                // needs no seek.
                if (!session.startSeekDone) {
                    long startPositionUs =
                        session.positionUs;
                    if (startPositionUs > 0L) {
                        session.seekDecoder(startPositionUs);
                    }
                    session.startSeekDone = true;
                }
                StreamInfo video = session.videoStream;
                if (video != null) {
                    // Zero or negative sizes and released canvases are skipped.
                    int width = video.width;
                    int height = video.height;
                    if (!textureCanvas.textureEntry.released && width > 0 && height > 0) {
                        // The texture buffer, the target's recorded size and its Surface all take
                        // the stream's size; for a 1920 by 1080 stream each becomes 1920 by 1080.
                        textureCanvas.textureEntry.surfaceTexture().setDefaultBufferSize(width, height);
                        textureCanvas.width = width;
                        textureCanvas.height = height;
                        Surface textureSurface = textureCanvas.surface;
                        if (textureSurface != null) {
                            SurfaceSizing.INSTANCE.resize(textureSurface, width, height);
                        }
                    }
                }
                // The prepare time uses elapsedRealtime, milliseconds since boot that keep
                // counting in deep sleep. READY is published before the decode loop starts.
                session.preparedTimeMs = SystemClock.elapsedRealtime();
                session.publishInfo(PlaybackStateEnum.READY, true);
                session.startDecodeLoop();
                yield Unit.INSTANCE;
            }
            case 8 -> {
                ResultKt.throwOnFailure(result);
                AudioPlaybackSession session = (AudioPlaybackSession) state;
                // Events for a released session, or for one with no listener, are dropped.
                if (!session.released) {
                    kotlin.jvm.functions.Function2 listener = session.listener;
                    if (listener != null) {
                        Object trackKey = session.trackKey;
                        // A failure reaches the listener as the engine's PlaybackError.
                        Object event = captured instanceof ErrorEvent
                            ? new PlaybackError(((ErrorEvent) captured).code, ((ErrorEvent) captured).error) : captured;
                        // The listener gets the session's trackKey first and the event, possibly
                        // converted, second.
                        listener.invoke(trackKey, event);
                    }
                }
                yield Unit.INSTANCE;
            }
            default -> {
                ResultKt.throwOnFailure(result);
                String groupId = (String) state;
                // groupId is the prefix ffmpeg-audio- plus a decimal stream index, so
                // ffmpeg-audio-2 selects stream 2. removePrefix leaves other strings alone, so a
                // bare 2 also works, while ffmpeg-audio-x or a bare ffmpeg-audio- reports
                // SOURCE_MISSING and ends with null.
                String requested = StringsKt.removePrefix(groupId, "ffmpeg-audio-");
                Integer streamIndex = StringsKt.toIntOrNull(requested, 10);
                if (streamIndex == null) {
                    ErrorReporter.report(
                        DrmErrorCode.SOURCE_MISSING,
                        null);
                    yield null;
                }
                int targetIndex = streamIndex;
                AudioPlaybackSession session = (AudioPlaybackSession) this.captured;

                StreamInfo track = null;
                // The first stream of the open decoder with this index and type AUDIO is taken; if
                // none matches, the body reports SOURCE_MISSING.
                for (StreamInfo candidate : session.requireDecoder().info.streams) {
                    if (candidate.index != targetIndex) continue;
                    if (candidate.type != StreamType.AUDIO) continue;
                    track = candidate;
                    break;
                }
                if (track == null) {
                    ErrorReporter.report(
                        DrmErrorCode.SOURCE_MISSING,
                        null);
                    yield null;
                }
                // Picking the track already selected changes nothing and returns Unit. This check
                // runs after the lookup, so an unknown index still reports.
                if (targetIndex == session.selectedAudioIndex) {
                    yield Unit.INSTANCE;
                }
                // The codec must be in SUPPORTED_AUDIO_CODECS, else the body reports
                // DECODER_UNSUPPORTED.
                if (!AudioPlaybackSession.SUPPORTED_AUDIO_CODECS.contains(track.codec)) {
                    ErrorReporter.report(
                        DrmErrorCode.DECODER_UNSUPPORTED,
                        null);
                    yield null;
                }
                long switchPositionUs =
                    session.currentPositionUs();
                // A negative current position is clamped, so -1 becomes 0 while 5000000 stays
                // 5000000.
                long seekPositionUs =
                    (switchPositionUs >= 0L) ? switchPositionUs : 0L;
                NativeDecoder nativeStream = session.requireDecoder();
                // seekHandler is asked with the native stream and the seek position. A false
                // answer reports CODEC_REJECTED and ends with null, before any sink is built.
                Boolean switchAccepted = session.seekHandler.invoke(nativeStream, seekPositionUs);
                if (!switchAccepted) {
                    ErrorReporter.report(
                        DrmErrorCode.CODEC_REJECTED,
                        null);
                    yield null;
                }
                AudioSink candidateSink;
                try {
                    // The new output is built and set up before the old one is touched; a failure
                    // here leaves audioSink unchanged.
                    candidateSink = new AudioSink(nativeStream, track);
                    // The new sink takes the session's volume and playback rate, stored on the
                    // sink and applied to its AudioTrack only when it has one.
                    float volume = (float) session.volume;
                    candidateSink.volume = volume;
                    AudioTrack audioTrack = candidateSink.audioTrack;
                    if (audioTrack != null) {
                        audioTrack.setVolume(volume);
                    }
                    candidateSink.playbackRate = (float) session.playbackRate;
                    AudioTrack rateTrack = candidateSink.audioTrack;
                    if (rateTrack != null) {
                        candidateSink.applyRate(rateTrack);
                    }
                } catch (Throwable throwable) {
                    // Fall back to software audio and re-seek; otherwise report the failure.
                    StreamInfo fallback =
                        session.audioStream;
                    boolean fallbackSet = false;
                    if (fallback != null) {
                        // The fallback uses session.audioStream, the track that was playing, not
                        // the requested one. On success the session is reset to the seek position,
                        // and only otherwise is it failed; either way the original throwable
                        // propagates.
                        boolean recovered = YlFfmpegBridge.INSTANCE.nativeConfigureSoftwareAudio(
                            nativeStream.handle, fallback.index);
                        if (recovered) {
                            session.resetTo(seekPositionUs, true);
                            fallbackSet = true;
                        }
                    }
                    if (!fallbackSet) {
                        session.fail(throwable);
                    }
                    throw rethrow(throwable);
                }
                // The old sink is closed before the new one is stored, then the selected index and
                // stream are updated and the session is reset to seekPositionUs.
                AudioSink previousSink =
                    session.audioSink;
                if (previousSink != null) {
                    previousSink.close();
                }
                session.audioSink = candidateSink;
                session.selectedAudioIndex = targetIndex;
                session.audioStream = track;
                session.resetTo(seekPositionUs, true);
                // Resume the new output if playback was running.
                if (session.playing) {
                    // Marks the new sink playing and, when it has an AudioTrack, starts that track
                    // before startPlayback.
                    candidateSink.playing = true;
                    AudioTrack rateTrack = candidateSink.audioTrack;
                    if (rateTrack != null) {
                        rateTrack.play();
                        candidateSink.startPlayback(rateTrack);
                    }
                }
                // The published state follows session.playing: PLAYING or PAUSED.
                session.publishInfo(
                    session.playing ? PlaybackStateEnum.PLAYING : PlaybackStateEnum.PAUSED,
                    true);
                yield Unit.INSTANCE;
            }
        };
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At throw rethrow(...) the unconstrained T is inferred as RuntimeException, so a checked
        // throwable passes without a throws clause. The RuntimeException return type only lets
        // callers write throw.
        throw (T) thrown;
    }
}
