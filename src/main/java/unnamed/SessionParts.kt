/*
 * Defines the parts a player session is built from and the requests it serves. CodecRegistries
 * reads the device's decoders from MediaCodecList. SessionHandle wraps one loaded source, keeps
 * its failure and seek state, and runs work one block at a time behind a mutex. ProtectedResources
 * records which owner holds each handle and releases handles on a supervisor scope.
 * AudioFocusHolder and ReceiverRegistrar guard the noisy-audio receiver with a generation counter,
 * so stale registrations and callbacks are dropped. AudioFocusHolder notifies NoisyListener, which
 * acts back on its Session.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.media.MediaCodecList
import android.os.Build
import android.os.Handler
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// The parts a player (Session) is made of and the requests it takes.

enum class PlaybackMode { PLUGIN_MANAGED_MEDIA_PLAYBACK }

/** A player's options: the protocol value, the playback mode, the default decoder choice and its DRM key. */
class Defaults(
    @JvmField val value: Long,
    @JvmField val mode: PlaybackMode,
    @JvmField val codecFlags: CodecInfoFlags?,
    @JvmField val drm: DrmConfig?,
) {
    /** The defaults of a codec choice: only the decoder choice (null leaves it open). */
    constructor(codecFlags: CodecInfoFlags?) : this(0L, PlaybackMode.PLUGIN_MANAGED_MEDIA_PLAYBACK, codecFlags, null)

    /** codecFlags under the name the session reads (config.default). */
    val default: CodecInfoFlags? get() = codecFlags
}

class CapabilityRequest(val media: MediaRequest, val params: LoadParams)

/** A load: the url, the source and how to play it. */
class LoadRequest(val url: String, val media: MediaRequest, val params: LoadParams)

typealias CapabilityState = SupportStatus
typealias MediaType = PlayerBackend
typealias CapabilityResult = SupportResult

enum class DecoderSupport { HARDWARE_AND_SOFTWARE }

/** The optional playback features a player advertises; which they are is not known to this build. */
enum class PlaybackFeature

/**
 * Plain data: as a data class it compares, hashes and copies by all eight fields, and list order
 * counts.
 */
data class PlatformCapabilities(
    val platform: String,
    val backends: List<PlayerBackend>,
    val decoderSupport: DecoderSupport,
    val maxWidth: Long?,
    val maxHeight: Long?,
    val maxFrameRate: Double?,
    val videoMimeTypes: List<String>,
    val features: List<PlaybackFeature>,
)

typealias CodecAcceleration = CodecSupport

/** The device's decoders, each supported in hardware or software. */
object CodecRegistries {
    /**
     * Queries the device on every call, and encoders are filtered out. The first list describes
     * each decoder, and the second maps its name to HARDWARE or SOFTWARE.
     */
    fun create(): ConfiguredMediaItem {
        val decoders = MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.filter { !it.isEncoder }
        // In the name map a decoder counts as HARDWARE only on Q or later with hardware
        // acceleration, so below Q every decoder is SOFTWARE. If two decoders share a name,
        // associate keeps the last one.
        return ConfiguredMediaItem(
            decoders.map {
                // The hardware, software-only and canonical-name queries exist only from Android Q
                // (API 29). Below Q both flags read false and the plain name stands in for the
                // canonical one.
                val atLeastQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                CodecDescriptor(it.name, atLeastQ && it.isHardwareAccelerated, atLeastQ && it.isSoftwareOnly, if (atLeastQ) it.canonicalName else it.name, it.supportedTypes.toList())
            },
            decoders.associate { it.name to if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && it.isHardwareAccelerated) CodecSupport.HARDWARE else CodecSupport.SOFTWARE },
        )
    }
}

enum class ErrorBufferMode { DEFAULT }

/** Errors met while playing; the plug-in hands each on to the Dart side. */
class ErrorChannel(val mode: ErrorBufferMode) {
    var listener: ((DrmErrorCode) -> Unit)? = null

    /**
     * Calls the listener on the caller's thread, and nothing happens when no listener is set.
     */
    fun publish(code: DrmErrorCode, details: Any?) {
        listener?.invoke(code)
    }
}

class TrackSelection(val id: String)
class PositionRequest(val id: String, val position: Long)
class SpeedRequest(val id: String, val speed: Double)

/** An ordered status request: the source's id and a sequence number that must grow. */
class StatusRequest(val id: String, val sequence: Long)

/** A player's status as one ordered request read it. */
data class StatusResult(
    val sequence: Long,
    val position: Long,
    val duration: Long,
    val buffered: Long,
    val live: Boolean,
    val state: String,
)

class PendingSeek(val sequence: Long, val position: Long)

/** Orders requests of one kind: the latest sequence handed out and the last applied. */
class RequestSequencer {
    /**
     * Both start at 0, so before any request every positive sequence passes isStale.
     */
    var latest = 0L
    var applied = 0L

    /**
     * A sequence is stale if a newer one was handed out or it was already applied. With latest 5
     * and applied 3, 4 is stale and 5 is not. Once applied reaches 5, 5 is stale too.
     */
    fun isStale(seq: Long): Boolean = seq < latest || seq <= applied
}

/** What the host reports for protected playback: its API level (version) and whether output is blocked. */
class HostPlaybackInfo(val kind: Long, val playerId: Long, apiLevel: Int, val blocked: Boolean) {
    /**
     * The Int API level is widened to Long.
     */
    val version: Long = apiLevel.toLong()
}

class HostEnv
class TrackCatalog
class RenderState
class MediaState
class SessionAttachment

typealias Dispatchers2 = CoroutineDispatcher

/** A source loaded into an engine. */
class MediaHolder(val key: TrackKey, val renderer: Player, val source: MediaRequest) {
    constructor(key: TrackKey, source: MediaRequest, params: LoadParams, renderer: Player, preference: DecoderPreference) : this(key, renderer, source)
}

/** Loads a source into an engine for a player. */
fun interface MediaSource {
    suspend fun load(key: TrackKey, request: LoadRequest): Any?
}

class Prewarm(val key: TrackKey, val session: SessionHandle, val job: Deferred<*>)

/** The engine session of one loaded source. */
class SessionHandle(val source: MediaHolder) : ReleasableResource {
    var released = false
    var failure: Throwable? = null
    var playWhenReady = false
    var speed = 1.0
    val seekSequencer = RequestSequencer()
    var seekPosition = 0L
    var seekCompleted = true
    var pendingSeek: PendingSeek? = null
    /**
     * readiness() returns this same instance every time, so all callers wait on one deferred.
     */
    val ready = CompletableDeferred<Unit>()
    /**
     * A kotlinx Mutex is not reentrant, so a block run through runExclusive or execute must not
     * call either again on this handle, or it suspends forever.
     */
    private val exclusive = Mutex()
    /** A load's lease (SessionLoadCoroutine): its start, the generation it expires after, its renewal. */
    var start: LeaseStartTask? = null
    var expiry = LeaseExpiry(0L)
    var renewJob: Job? = null

    /**
     * checkNotNull throws IllegalStateException when state is null. The expiry records the owner's
     * loadGeneration at the moment the handle is made.
     */
    constructor(owner: Session, state: MediaHolder?, start: LeaseStartTask) : this(checkNotNull(state)) {
        this.start = start
        expiry = LeaseExpiry(owner.loadGeneration)
    }

    /**
     * The renew task runs under the mutex, so it never overlaps another exclusive block on this
     * handle.
     */
    suspend fun execute(task: LeaseRenewTask) = runExclusive { task.invoke(this) }

    /** The engine's events keep failure current (onEngineEvent), so there is nothing to fetch. */
    fun syncState() {
    }

    /** An engine failure is kept, and handed to the player's error channel. */
    fun onEngineEvent(event: Any?, errors: ErrorChannel) {
        // Other events are ignored. An error without a cause gets a DrmException built from its
        // code, so failure is non-null after any PlaybackError.
        if (event is PlaybackError) {
            failure = event.cause ?: DrmException(event.code, null)
            errors.publish(event.code, null)
        }
    }

    fun readiness(): Deferred<Unit> = ready

    override suspend fun release() {
        // The flag is set before suspending, so it stays true even if the wait below is cancelled.
        released = true
        source.renderer.prepareAsync().join()
    }

    suspend fun <T> runExclusive(block: suspend () -> T): T = exclusive.withLock { block() }

    /**
     * Reads the renderer's state once and copies it, tagged with the request's sequence. The state
     * string is only ever "paused" or "playing".
     */
    suspend fun perform(request: StatusRequest, holder: MediaHolder): StatusResult {
        val state = holder.renderer.currentState()
        return StatusResult(request.sequence, state.position, state.duration, state.buffered, state.live, if (state.paused) "paused" else "playing")
    }
}

/** Something a player holds that must be released (an engine session). */
interface ReleasableResource {
    suspend fun release()
}

/** Releases one resource (a coroutine body). */
class ReleaseResourceTask(val resource: ReleasableResource, unused: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = resource.release()
}

/** The resources players hold (LeaseManager): by owner, with the releases still running. */
class ProtectedResources(dispatcher: CoroutineDispatcher) {
    /**
     * The SupervisorJob keeps one failing release from cancelling the others launched on this
     * scope.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + dispatcher)
    @JvmField val jobs = LinkedHashMap<Job, ReleasableResource>()
    @JvmField var active = true
    @JvmField var generation = 0L
    @JvmField var current: ReleasableResource? = null
    @JvmField var pending: ReleasableResource? = null
    @JvmField val retained = LinkedHashSet<ReleasableResource>()
    @JvmField val owners = LinkedHashMap<ReleasableResource, String>()
    /**
     * Releases still running, keyed by handle; runLeased waits on the entry for its session.
     */
    val pendingReleases = LinkedHashMap<SessionHandle, Deferred<Unit>>()

    /**
     * Acquiring a resource again replaces its owner, so each resource has at most one owner.
     */
    fun acquire(resource: ReleasableResource, owner: String) {
        owners[resource] = owner
    }

    /** Takes a load's lease for its player: the lease it replaces is released, then the lease starts and the load goes on. */
    suspend fun acquire(lease: SessionHandle, replaced: SessionHandle?, task: LeaseAcquiredTask) {
        // The replaced lease is released only if it was still registered, so a lease already
        // released through release(owner) is not released twice. Its release finishes before the
        // new lease registers.
        if (replaced != null && owners.remove(replaced) != null) replaced.release()
        // The owner key is the player id as a string, which is the key release(owner) matches on.
        acquire(lease, task.owner.playerId.toString())
        // start runs only when set, and always before the acquired task continues the load.
        lease.start?.invoke(lease)
        task.invoke(lease)
    }

    /** Releases every resource the owner holds. */
    fun release(owner: String) {
        // filterValues makes a copy, so removing from owners inside the loop raises no
        // ConcurrentModificationException. Each release is launched and not awaited, so this
        // returns before they end. An unknown owner matches nothing.
        for (resource in owners.filterValues { it == owner }.keys) {
            owners.remove(resource)
            scope.launch { resource.release() }
        }
    }

    /** Runs block once any release of the session still running has ended. */
    suspend fun runLeased(session: SessionHandle, owner: String?, block: suspend (SessionHandle) -> Unit) {
        // With no pending entry the block runs at once. If the pending release failed, await
        // rethrows and the block does not run.
        pendingReleases[session]?.await()
        block(session)
    }
}

typealias LeaseManager = ProtectedResources

/** Registers the AUDIO_BECOMING_NOISY receiver on a handler. */
class ReceiverRegistrar(val context: Context, val handler: Handler) {
    /**
     * Read once at construction.
     */
    val sdkInt = Build.VERSION.SDK_INT
    var receiver: BroadcastReceiver? = null

    /**
     * Returns Handler.post's result, which is false when the handler's looper is exiting.
     */
    fun post(r: Runnable): Boolean = handler.post(r)

    fun unregister() {
        // The field is cleared before unregistering, so a second call returns early.
        val registered = receiver ?: return
        receiver = null
        context.unregisterReceiver(registered)
    }
}

object ReceiverCompat {
    fun register(context: Context, receiver: BroadcastReceiver, filter: IntentFilter, handler: Handler) {
        // Broadcasts arrive on the handler's thread. RECEIVER_NOT_EXPORTED keeps other apps from
        // sending to this receiver, and the null permission means a sender needs no permission.
        ContextCompat.registerReceiver(context, receiver, filter, null, handler, ContextCompat.RECEIVER_NOT_EXPORTED)
    }
}

/** The shared controller that pauses every listening player when the audio output becomes noisy. */
class AudioFocusHolder(val registrar: ReceiverRegistrar, val errorHandler: ErrorHandler) {
    val listeners = LinkedHashSet<NoisyListener>()
    var shared = false
    /**
     * release() bumps it. A registration or callback carries the generation it began under and is
     * compared against this value.
     */
    var generation = 0L
    var volumeFactor = 1.0

    /** A registration overtaken by a failure (the generation moved on) is taken back. */
    fun confirmRegistration(gen: Long) {
        // For example, a registration begun at 3 that confirms after release() moved the
        // generation to 4 is unregistered at once.
        if (gen != generation) registrar.unregister()
    }

    fun onBecomingNoisy(gen: Long) {
        // Stale callbacks do nothing. Iterating a copy lets a listener add or remove listeners
        // while it is notified.
        if (gen == generation) listeners.toList().forEach { it.onNoisy() }
    }

    fun release() {
        // The generation is bumped first, so any registration or callback already in flight sees
        // itself as stale.
        generation++
        shared = false
        registrar.unregister()
    }
}

fun interface SessionProvider {
    fun provide(): AudioFocusHolder
}

/** Pauses its player when headphones are unplugged. */
class NoisyListener(val session: Session) {
    fun onNoisy() {
        // Does nothing when no holder is active. Otherwise it selects the track with the active
        // holder's key id.
        val holder = session.activeTrackHolder ?: return
        session.selectTrack(TrackSelection(holder.key.id))
    }
}
