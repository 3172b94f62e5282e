package unnamed

/**
 * The one engine interface (also called Renderer and MediaSource by its users): what a player asks
 * of the Media3 engine (StreamPlayer), the software-decode engine (AudioPlaybackSession) and the
 * engine that falls back from one to the other (PlaybackSession2).
 */
interface Player {
    suspend fun load(request: LoadRequest, target: RenderTarget)
    suspend fun play()
    suspend fun pause()
    suspend fun seekTo(position: Long)
    suspend fun setVolume(volume: Double)
    suspend fun setPlaybackSpeed(speed: Double)

    /** Position, duration and buffered position in ms, whether live, and the state's name. */
    suspend fun currentState(): EngineStatus

    /** Releases the engine; later calls do nothing more. */
    suspend fun release()

    /** The last failure the engine met, if any. */
    val failure: Throwable?
}

typealias Renderer = Player

data class EngineStatus(val position: Long, val duration: Long, val buffered: Long, val live: Boolean, val state: String)
