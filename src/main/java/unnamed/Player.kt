/*
 * Declares the engine contract a player drives and the value types that pass through it. Loading,
 * playback control and track choice are suspend calls that must run in a coroutine, while queries
 * such as isSeekable and isReady return at once. ListenerAdapter routes one engine's events to its
 * owning session.
 */
package unnamed

import kotlinx.coroutines.Job

/**
 * The one engine interface (also called MediaSource and Renderer by its users): what a player asks
 * of an engine, the Media3 one (StreamPlayer), the software-decode one (AudioPlaybackSession), or
 * PlaybackSession2, which falls back from one to the other.
 */
interface Player {
    /** Releases the engine; later calls return the same job. */
    fun prepareAsync(): Job
    /**
     * Takes the state to load together with the render target to draw to.
     */
    suspend fun loadSource(source: SourceList, channel: OutputChannel)
    suspend fun configureAndPrepare(channel: OutputChannel)
    suspend fun prepare()
    fun cancelPending(): Any?
    suspend fun play()
    suspend fun seekTo(position: Long)
    suspend fun selectAudio(name: String)
    suspend fun release()
    suspend fun flush()
    suspend fun reset()
    suspend fun prepareNext()
    fun isSeekable(): Boolean
    fun isReady(): Boolean
    suspend fun restart()
    suspend fun pause()
    suspend fun setVolume(volume: Double)
    suspend fun setPlaybackSpeed(speed: Double)
    suspend fun setQualityLevel(level: Int)
    suspend fun setTrackSelection(selection: BatchValues)
    suspend fun attachView()
    suspend fun currentState(): SourceList
    fun setListener(listener: Listener)
    suspend fun selectSubtitle(track: String)

    /** The secure surface the engine draws on, when it has one (protected playback). */
    fun getSurfaceInfo(): Any?
    fun setVideoTrack(track: VideoTrack, time: Long, callback: VideoCallback?): Any?
}

/**
 * These aliases add no new type: a Renderer is a Player and a ResultJob is a Job, so values pass
 * between the names without casts.
 */
typealias Renderer = Player
typealias OutputChannel = RenderTarget
typealias ResultHolder = Job
typealias ResultJob = Job

/** Hands an engine's events (position updates, errors) on to its PlaybackSession2 while the engine is the current one. */
class ListenerAdapter(val owner: PlaybackSession2, val kind: Int, val engine: Player) : Listener {
    /**
     * key and kind play no part here; the owner receives the engine alongside each event.
     */
    override fun invoke(key: Any?, event: Any?): Any? = owner.onEngineEvent(engine, event)
}

class PositionUpdate(val elapsedRealtime: Long)

/** An engine's failure, as its listener gets it. */
class PlaybackError(val code: DrmErrorCode, val cause: Throwable?)

/**
 * As a data class, two states with equal track and kind compare equal, and copy is generated.
 */
data class StateInfo(val track: Any?, val kind: Any?)

/** The subtitle chosen (name) and why. */
class SubtitleState(val name: Any? = null, val reason: Any? = null)

/** Track constraints. */
data class BatchValues(val widthLimit: Any?, val heightLimit: Any?, val bitrateLimit: Any?) {
    /** As video limits (TrackConstraints): the largest width, height and bitrate, null for no limit. */
    val maxWidth: Long? get() = (widthLimit as? Number)?.toLong()
    /**
     * Follows the same rule as maxWidth: an Int 1080 gives 1080L, and a String or null gives null.
     */
    val maxHeight: Long? get() = (heightLimit as? Number)?.toLong()
    val maxBitrate: Long? get() = (bitrateLimit as? Number)?.toLong()
}

class VideoTrack(val index: Int)

/**
 * As a fun interface, a Kotlin lambda converts to it directly.
 */
fun interface VideoCallback {
    fun onFrame(timeUs: Long)
}

/** An engine's state: what a replacement engine is given back, and what a status reads. */
data class SourceList @JvmOverloads constructor(
    val info: StateInfo,
    val position: Long,
    val seekPending: Boolean,
    val paused: Boolean,
    val volume: Double,
    val rate: Double,
    val decoderName: String?,
    val widthLimit: Any?,
    val heightLimit: Any?,
    val bitrateLimit: Any?,
    val duration: Long = 0L,
    val buffered: Long = 0L,
    val live: Boolean = false,
    /** The track selection state and the network cache's key, which a load restores. */
    @JvmField val trackOverride: SelectionState = SelectionState(null, 7),
    @JvmField val cacheKey: String? = null,
)

object ElapsedClock {
    /**
     * elapsedRealtime counts milliseconds since boot, including deep sleep, and does not jump when
     * the wall clock is changed.
     */
    fun now(): Long = android.os.SystemClock.elapsedRealtime()
}

/** Makes a player's second engine. */
fun interface EngineChoice {
    /**
     * As a fun interface, a lambda that returns a Player can serve as the factory.
     */
    fun create(): Player
}
