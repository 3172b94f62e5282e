/*
 * Builds players and what they share. SessionIdCounter holds the plug-in-wide context, the engine
 * factories and one audio-focus controller. PlayerFactory creates a Session whose loads run
 * SessionLoadCoroutine, and it makes each load's engine, wrapped with a fallback when a second
 * engine is set. SessionCleanupTask closes a player in a fixed order: undo its channels, release
 * the player, then release its texture. The small callback classes let a VideoSessionManager react
 * to a session closing, to failures, and to checks on whether a session is open.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Surface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope

/** The plug-in's player ids and what its players share: the context and the noisy-audio controller. */
class SessionIdCounter(@JvmField val context: Context, @JvmField val errorHandler: ErrorHandler) {
    /**
     * The last player id handed out; the shown code does not change it.
     */
    @JvmField var lastId = 0L
    private var noisy: AudioFocusHolder? = null

    /** The one controller every player joins; a new one once the last was released. */
    val noisyController = SessionProvider {
        // Each call reuses the stored controller while it still has listeners. Otherwise it builds
        // a new one on the main looper and stores it, so players opened after everyone left get a
        // fresh controller.
        noisy?.takeIf { it.listeners.isNotEmpty() } ?: AudioFocusHolder(ReceiverRegistrar(context, Handler(Looper.getMainLooper())), errorHandler).also { noisy = it }
    }

    /**
     * Make the engine that plays a source (the Media3 one) and the second engine a player falls back
     * to (the software-decode one); the plug-in sets the first (MediaEngines), null while unset.
     */
    var engines: ((Context, TrackKey, LoadRequest) -> Player)? = null
    /**
     * When this is null, create(key, request) returns the primary engine unwrapped.
     */
    var fallbackEngines: ((Context, TrackKey, LoadRequest) -> Player)? = null
    /** The players' protected surfaces (SecondaryPlugin's), for protected loads. */
    @JvmField var surfaces: PlayerBridge? = null
}

/** Where an engine draws: the player's texture and the surface made from it. */
class RenderTarget(@JvmField val textureEntry: TextureEntry) {
    /** The target's frame attachment, when it has one. */
    @JvmField var attachment: SurfaceAttachment? = null
    /**
     * Null until a surface is made from the texture.
     */
    @JvmField var surface: Surface? = null
    /** The video size the texture was set to (the software-decode engine sets it). */
    @JvmField var width = 0
    @JvmField var height = 0
}

/** Makes a player (a Session) with the given id and options, drawing on a texture, and the engines of its loads. */
class PlayerFactory(val counter: SessionIdCounter, val id: Long, val options: Defaults) {
    lateinit var texture: TextureEntry
    val context: Context get() = counter.context

    /**
     * Stores the texture first so it is set before anything else reads it.
     */
    fun create(texture: TextureEntry): Session {
        this.texture = texture
        lateinit var session: Session
        // A load runs the player's load body (SessionLoadCoroutine) in the generation prepareSource started.
        val loader = MediaSource { key, request -> coroutineScope { SessionLoadCoroutine(session, session.loadGeneration, key, request).invoke(this) } }
        // A protected player's host can play protected media (HostEnv, with its track catalog).
        session = Session(id, options, loader, Dispatchers.Default, MainDispatcherHolder.main, counter.noisyController, options.drm?.let { HostEnv() })
        // Only protected players get a track catalog.
        if (options.drm != null) session.trackCatalog = TrackCatalog()
        // Makes this factory the session's source of per-load engines, through create(key,
        // request).
        session.engineFactory = this
        return session
    }

    /** The engine of a clear source: the plug-in's first, which falls back to its second (PlaybackSession2). */
    fun create(key: TrackKey, request: LoadRequest): Player {
        // Throws DrmException with DECODER_UNAVAILABLE when the plug-in has not set engines yet.
        val engines = counter.engines ?: ErrorReporter.report(DrmErrorCode.DECODER_UNAVAILABLE, null)
        val primary = engines(counter.context, key, request)
        // The primary engine is created every time, even when a fallback wraps it.
        val fallback = counter.fallbackEngines ?: return primary
        // The fallback engine is not built here; the EngineChoice lambda builds it with the same
        // context, key and request whenever it is invoked.
        return PlaybackSession2(key, primary, EngineChoice { fallback(counter.context, key, request) }, MainDispatcherHolder.main, true)
    }
}

/** Closes a player: undoes its channels, releases the player (waiting for it unless forced), then its texture. */
class SessionCleanupTask(
    val cleanup: List<*>,
    val player: Session?,
    val texture: TextureEntry,
    val force: Boolean,
    val manager: VideoSessionManager,
    unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Every cleanup step runs even if an earlier one throws. Each failure goes to the manager's
     * error handler, and the release steps below still happen.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        for (step in cleanup) {
            try {
                @Suppress("UNCHECKED_CAST")
                (step as () -> Unit)()
            } catch (t: Throwable) {
                manager.errorHandler.onError(t)
            }
        }
        // A null player skips the release, and only the texture is freed.
        val released = player?.launchPlayback()
        // A forced close does not wait for the release job, so the texture can be freed while the
        // engine is still shutting down.
        if (!force) released?.join()
        // Runs last, after the channels are undone and the release has finished unless forced.
        texture.release()
    }
}

/**
 * Kind 0: a player's closing ended, so it leaves the active ones. Kind 1: a player's call failed
 * unexpectedly. Kind 5: a licence bridge as its provider holds it.
 */
class SessionCallback(val owner: Any?, val sessionId: String?, val kind: Int) : (Throwable?) -> Unit {
    constructor(kind: Int, owner: Any?) : this(owner, null, kind)

    /**
     * The owner must be a VideoSessionManager; anything else throws ClassCastException.
     */
    override fun invoke(t: Throwable?) {
        val manager = owner as VideoSessionManager
        when (kind) {
            // Kind 0 ignores the throwable, so a session leaves activeSessions whether its closing
            // succeeded or failed.
            0 -> manager.activeSessions.remove(sessionId)
            else -> if (t != null) manager.errorHandler.onError(t)
        }
    }
}

/** Kind 9: whether the player is still open. */
class SessionLambda(val manager: VideoSessionManager, val kind: Int, val sessionId: String) : () -> Boolean {
    /**
     * Both conditions are needed: once the manager is stopped, even a pending session reads as
     * closed.
     */
    override fun invoke(): Boolean = !manager.stopped && manager.pendingSessions.containsKey(sessionId)
}

/** Kind 12: closes the player and waits until that is done. */
class SessionSuspendLambda(val manager: VideoSessionManager, val sessionId: String, unused: Any?, val kind: Int) : suspend () -> Unit {
    override suspend fun invoke() {
        // Passing false asks for a normal close. A null job means the session was not open, and
        // the call returns at once.
        manager.getOrCreateSession(sessionId, false)?.join()
    }
}

/** Something done to every open player. */
fun interface PlayerAction {
    /**
     * Called once per open player.
     */
    fun apply(player: Session)
}
