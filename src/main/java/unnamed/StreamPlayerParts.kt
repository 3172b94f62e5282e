/*
 * Supplies the pieces StreamPlayer builds its session from: aliases onto SurfaceController and
 * PlayerBridge, the readiness signal a load waits on, command objects, and the texture attach
 * path. A session starts through SessionStarter, which installs a fresh DecoderState and returns a
 * main-looper OpenRequest. Commands are plain functions run against the controller that
 * requireSession returns. Frames from a render target's texture drive FrameTask attaches, with
 * FrameFallbackTask after a failure. SurfaceAttachment numbers each attach so that a finished one
 * can be matched to its request. MediaEngines.streamPlayer turns a load request into a configured
 * StreamPlayer.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Surface
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

// The parts StreamPlayer (the Media3 engine) runs on: its session, its commands and its surfaces.

/** A protected player's filter: the protected surface's key, the bridge holding the players' surfaces, and its key sessions' options. */
class CapabilityFilter(
    @JvmField val config: DrmConfig,
    @JvmField val registry: PlayerBridge,
    @JvmField val useCbcs: Boolean,
    @JvmField val timeoutMs: Long,
    @JvmField val cleanup: CleanupTask,
)

/** A StreamPlayer's protected surface is its SurfaceController; here under the names StreamPlayer reads. */
typealias SecureSession = SurfaceController

/**
 * These are read-through aliases: each property reads or writes a SurfaceController member of
 * another name and keeps no state of its own.
 */
val SurfaceController.registry: PlayerBridge get() = host
val SurfaceController.closed: Boolean get() = released
var SurfaceController.surfaceEnabled: Boolean
    get() = enabled
    set(value) { enabled = value }
var SurfaceController.active: Boolean
    get() = started
    set(value) { started = value }
val SurfaceController.output: SurfaceSession? get() = session

fun SurfaceController.close() = release()

/** Hands the view's surface to its controller again. */
fun SurfaceSession.attach(surface: Surface) = controller.setSurface(surface)

val PlayerBridge.sessions: LinkedHashMap<DrmConfig, SurfaceController> get() = controllers

fun PlayerBridge.threadCheck() {
    threadChecker.invoke()
}

/** A protected surface's key as the DRM filter reads it: the content (session id), the player, the surface and its generation. */
val DrmConfig.contentId: String get() = sessionId ?: ""
/**
 * licenseId is the surface id, while RoUriUtils.toUri keys on the player id.
 */
val DrmConfig.licenseId: Long get() = surfaceId
val DrmConfig.version: Long get() = generation
val TrackKey.contentId: String get() = mediaId

/** Hands a protected surface's view state on to the player's listener. */
class SessionHandler(val kind: Int, val player: StreamPlayer) : SurfaceListener {
    override fun onViewState(state: ViewState) {
        // View states are dropped once the player has stopped, and also when no callback is set.
        if (!player.stopped) player.callback?.invoke(player.trackKey, state)
    }
}

typealias PendingOperation = Deferred<*>
typealias DecoderMode = CodecInfoFlags

class ActivationState {
    var activated = false
}

class DecoderPolicy(@JvmField val mode: CodecInfoFlags?)

val Defaults.decoderMode: CodecInfoFlags? get() = codecFlags

/** The subtitle chosen in a state snapshot. */
val SourceList.selection: String? get() = info.track as? String

/** A signal completed once the loaded source is ready (or failed). */
class ResetSignal : CompletableDeferred<Unit> by CompletableDeferred()

/** A pending result: the tracks of a prepared source. */
class PendingResult : CompletableDeferred<Any?> by CompletableDeferred()

/** The load's signal; a reopened stream (new epoch) makes a load wait for readiness again. */
class DecoderState {
    /**
     * Starts with a fresh, uncompleted signal, so the first load waits for readiness.
     */
    @JvmField var pending: CompletableDeferred<Unit> = ResetSignal()

    fun resetForEpoch() {
        // Only a completed signal is replaced. Waiters on an uncompleted signal keep that same
        // object and are released when it completes. For example, after readiness completes, a new
        // epoch swaps in a new signal, but a second reset before that one completes keeps it.
        if (pending.isCompleted) pending = ResetSignal()
    }
}

class StatusChannel {
    /**
     * Null while no result is pending.
     */
    @JvmField var pending: PendingResult? = null
}

/** A prepared source's tracks, each with whether the engine could make it ready. */
class PreparedTracks(val audioTracks: List<TrackSupport>, val videoTracks: List<TrackSupport>)

class TrackSupport(val id: String, val supported: Boolean)

/** Where a StreamPlayer's commands run: the context and the handler of its controller's thread. */
class OpenRequest(val context: CoroutineContext, @JvmField val renderer: Handler)

/** The dispatcher a StreamPlayer's session starts on: the main looper's. */
val SessionDispatcher: CoroutineContext get() = MainDispatcherHolder.main

/**
 * A SupervisorJob, so one failed child cancels neither the scope nor its other children.
 */
fun ScopeElement(): Job = SupervisorJob()

/** Starts a StreamPlayer's session on the main looper. */
class SessionStarter(val player: StreamPlayer, unused: Any?, val kind: Int) : suspend (CoroutineScope) -> OpenRequest {
    override suspend fun invoke(scope: CoroutineScope): OpenRequest {
        // Each new session gets a fresh DecoderState, so loads wait for this session's readiness
        // and not for an earlier one's.
        player.decoderState = DecoderState()
        // Commands are placed on the main looper, given both as a coroutine context and as a
        // Handler.
        return OpenRequest(MainDispatcherHolder.main, Handler(Looper.getMainLooper()))
    }
}

/** Runs one command on the session. */
class SessionCommand(val handle: OpenRequest, val command: () -> Any?, unused: Any?, val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = command()
}

/** Releases the controller (command 10) and completes the release's deferred. */
class PlayerReleaseTask(val player: StreamPlayer, val done: CompletableDeferred<Unit>, unused: Any?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            player.runOnSession(PlayerCommandTask(10, player))
            done.complete(Unit)
        } catch (t: Throwable) {
            done.completeExceptionally(t)
        }
    }
}

/**
 * Passes the command straight to runOnSession. Exceptions come through exactly as runOnSession
 * lets them.
 */
suspend fun StreamPlayer.executeSafely(command: () -> Any?): Any? = runOnSession(command)

/** Kind 1: seeks the player's controller to a position (ms); kind 2: an attachment's attach of a generation is done. */
class LongAction(val target: Any, val value: Long, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Kind 2 casts the target to SurfaceAttachment; every other kind treats it as a
        // StreamPlayer.
        if (kind == 2) {
            (target as SurfaceAttachment).attached.set(value)
            return Unit
        }
        val controller = (target as StreamPlayer).requireSession()
        // Cleared on every seek, whether or not playback is active.
        controller.resumeAtLiveEdge = false
        val player = controller.exoPlayer
        // With value 5000 and playback active, the player seeks within its current item to 5000
        // ms. With no active playback or no ExoPlayer, 5000 is only stored as lastKnownPositionMs.
        if (controller.isPlaybackActive && player != null) {
            player.seekTo(player.currentMediaItemIndex, value, false)
        } else {
            controller.lastKnownPositionMs = value
        }
        return Unit
    }
}

/** Kind 1 selects an audio track; kinds 0 and 2 a subtitle track (by id). */
class StringCommand(val player: StreamPlayer, val id: String, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val controller = player.requireSession()
        // Any kind other than 1 sets the subtitle, so kinds 0 and 2 behave alike.
        if (kind == 1) controller.selectTrack(id) else controller.selectedSubtitle = id
        return Unit
    }
}

/** Plays the video track at a quality level (its index in the controller's video tracks). */
class IndexCommand(val index: Int, val player: StreamPlayer) : () -> Any? {
    override fun invoke(): Any? {
        val controller = player.requireSession()
        // An index past the end, or an entry that is not a TrackSummary, goes to
        // ErrorReporter.report with TRACK_MISSING. For example, index 2 with two tracks reports,
        // because elementAtOrNull gives null.
        val track = controller.videoTracks.elementAtOrNull(index) as? TrackSummary
            ?: ErrorReporter.report(DrmErrorCode.TRACK_MISSING, null)
        controller.selectTrack(track.id)
        return Unit
    }
}

/** The video track at an index, as the controller lists it (null when there is none). */
class FrameCommand(val player: StreamPlayer, val track: VideoTrack, val timeUs: Long) : () -> Any? {
    /**
     * Looks the track up by its index alone, in the controller's current list.
     */
    override fun invoke(): Any? = player.requireSession().videoTracks.elementAtOrNull(track.index)
}

/** Watches a texture's frames: kind 0 attaches the pending surface (command 11), kind 1 the next one (command 15). */
class FrameTask(val player: StreamPlayer, unused: Any?, val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = PlaybackCoroutine(player, kind).invoke(scope)
}

/** After a failed attach: the surface the controller holds is let go (command 13). */
class FrameFallbackTask(val player: StreamPlayer, unused: Any?, val kind: Int) : suspend (CoroutineScope) -> Any? {
    /**
     * Sends command 13 through the session and returns its result.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = player.runOnSession(PlayerCommandTask(13, player))
}

/** Runs the first attach now and the next one on each new frame of the texture; a failed attach runs the fallback. */
suspend fun StreamPlayer.watchRenderTarget(
    target: RenderTarget,
    first: FrameTask,
    next: FrameTask,
    fallback: FrameFallbackTask,
) {
    // The wrapper catches every Throwable from an attach, so a failure runs the fallback instead
    // of escaping. A throw from the fallback itself is not caught.
    val run: suspend (suspend (CoroutineScope) -> Any?) -> Unit = { task ->
        try {
            task(playerScope)
        } catch (t: Throwable) {
            fallback(playerScope)
        }
    }
    // The first attach runs in the calling coroutine before the listener is set, so the next
    // attach follows only frames that arrive afterwards.
    run(first)
    // Each new frame launches its own attach in playerScope. Setting the listener replaces any
    // earlier one on that SurfaceTexture.
    target.textureEntry.surfaceTexture().setOnFrameAvailableListener { playerScope.launch { run(next) } }
}

/**
 * Reports the texture's id as already attached.
 */
fun RenderTarget.textureInfo(): SurfaceInfo = SurfaceInfo(textureEntry.id, true)

object SurfaceConfigurator {
    /** A texture's surface takes the size of the texture's buffers, so there is nothing to set on it. */
    fun configure(surface: Surface, width: Int, height: Int) = Unit
}

/** Takes a texture's surface for frames, and tells the attachment once the attach of its generation is done. */
class FrameListener(val kind: Int, val owner: Any?) {
    var surface: Surface? = null

    fun attach(surface: Surface, done: () -> Any?) {
        this.surface = surface
        // done runs synchronously, right after the surface is stored.
        done()
    }
}

/** A render target's frame attachment: its listener, the attach job pending, and the generations asked and done. */
class SurfaceAttachment(val surface: Surface) {
    var listener: FrameListener? = null
    var released = false
    var pendingJob: Job? = null
    val generation = AtomicLong()
    /**
     * Starts at -1 while generations start at 1, so no generation reads as done before its attach
     * completes. For example, two scheduleAttach calls take generations 1 and 2, and attached
     * stays below 2 until the second attach finishes.
     */
    val attached = AtomicLong(-1L)
    /**
     * A main-thread scope with a SupervisorJob, so one failed attach job does not cancel later
     * ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + MainDispatcherHolder.main)

    fun detach(listener: FrameListener) {
        // Compares by identity, so a stale listener that detaches does not remove a newer one.
        if (this.listener === listener) this.listener = null
    }

    fun scheduleAttach() {
        // With no listener, nothing is launched and no generation number is used up.
        val sink = listener ?: return
        // pendingJob keeps only the latest launch.
        pendingJob = scope.launch { SurfaceAttachContinuation(sink, surface, this@SurfaceAttachment, generation.incrementAndGet())(this) }
    }
}

/** The plug-in's Media3 engine: a StreamPlayer for a player's load, with the controller's request and options. */
object MediaEngines {
    /** With a DRM filter (a protected load) the source is DASH when its path ends in .mpd, as the filter requires. */
    @JvmStatic @JvmOverloads
    fun streamPlayer(context: Context, key: TrackKey, request: LoadRequest, filter: CapabilityFilter? = null): Player {
        val media = request.media
        val params = request.params
        val dash = filter != null && media.uri.substringBefore('?').lowercase(Locale.ROOT).endsWith(".mpd")
        // Low-latency buffering asks for a live source, which takes the controller's low-latency preset (MediaUtil.create).
        val mode = if (params.buffering.mode == SampleEvent.LOW_LATENCY) StreamMode.LIVE else StreamMode.AUTO
        // valueOf matches by constant name, so a source type with no SourceKind of the same name
        // throws IllegalArgumentException.
        val source = MediaRequest(SourceKind.valueOf(media.sourceType.name), media.uri, null, if (dash) StreamFormat.DASH else StreamFormat.AUTO, mode)
        // Only BOUNDED buffering maps to bounded. Low latency and every other mode buffer
        // unbounded.
        val buffer = if (params.buffering.mode == SampleEvent.BOUNDED) BufferMode.BOUNDED else BufferMode.UNBOUNDED
        // No video limits are set: all three bounds are null.
        val options = StreamOptions(BufferSettings(buffer), RangeBounds(null, null, null), params.startPosition)
        // Set after construction, because StreamOptions keeps the decoder mode outside its
        // constructor. The same flags also go to Defaults.
        options.decoderMode = params.codecFlags
        return StreamPlayer(context, key, source, options, Defaults(params.codecFlags), MainDispatcherHolder.main, filter, null, false, 0x100)
    }
}

/** While a native view shows the target's texture the player draws on the view's surface, and on the texture's once the view goes. */
fun StreamPlayer.followViewSurface(target: RenderTarget, textureSurface: Surface, info: SurfaceInfo) {
    val entry = target.textureEntry
    entry.viewSurfaceListener = Runnable {
        // Each change of the entry's view surface attaches that view surface on the session, or
        // the texture's own surface when the view surface is null.
        playerScope.launch { runOnSession(SurfaceAttachTask(this@followViewSurface, entry.viewSurface ?: textureSurface, info, 0)) }
    }
}
