/*
 * Declares the types that opening a track passes through. A PlaybackTrack names a key, attributes,
 * an output and the TrackSource to connect. A TrackPlayback carries one attempt's flags and, once
 * the resource is ready, a ResourceHandle that bundles the connection and output format.
 * ImplicitAudio is the owning player's side: its coroutine scope, a Mutex, its state flags, and
 * runForSource for running work against a renderer chosen by TrackKey.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex

// The shapes ResourceCacheLoader.buildSession opens a track through and collectResults releases.

/** A playback engine as its release sees it: every call returns the same job. */
interface ClosableEngine {
    fun closeAsync(): Job
}

/** A track being opened; handle is set once its resource is ready. */
class TrackPlayback(val track: PlaybackTrack) {
    /**
     * Null until the resource is ready; reset sets it back to null and leaves preparing, ended and
     * error as they are.
     */
    var handle: ResourceHandle? = null
    var preparing = false
    var ended = false
    var error: Throwable? = null

    fun reset() {
        handle = null
    }
}

class PlaybackTrack(val key: Any?, val attributes: Any?, val output: Any?, val source: TrackSource)

interface TrackSource {
    /**
     * Both are suspend functions, so they must be called from a coroutine, such as one launched in
     * the owner's scope.
     */
    suspend fun connect(): Any?
    suspend fun outputFormat(): Any?
}

fun interface SessionStep {
    suspend fun execute()
}

class ResourceHandle(val key: Any?, val attributes: Any?, val output: Any?, val connection: Any?, val format: Any?)

/**
 * The player that owns the track: its default format and its scope, and what TrackSyncTask and
 * TrackSyncLauncher read and call while they sync its current playback to the source. No present
 * file implements it (Session.kt plays a like part with its own SessionHandle).
 */
interface ImplicitAudio {
    val formatDefaults: FormatDefaults
    val scope: CoroutineScope
    /**
     * A kotlinx Mutex is not reentrant: a holder that locks it again from inside its own locked
     * block suspends forever.
     */
    val lock: Mutex
    val started: Boolean
    val released: Boolean
    val stopped: Boolean
    val stateVersion: Long
    val activeItem: PlaybackTrack?
    val currentTrack: PlaybackTrack?
    val currentSource: TrackPlayback?
    val currentSession: TrackPlayback?
    val needsReattach: Boolean
    val sourceReady: Boolean
    val syncPaused: Boolean
    val isSourceInUse: Boolean

    fun effectiveVolume(): Double
    fun registerNoisyReceiver()
    suspend fun runForSource(key: TrackKey, task: suspend (Renderer) -> Unit)
    suspend fun refresh()
}

enum class GainMode { GAIN }

fun interface FormatDefaults {
    fun defaultFormat(): Any?
}
