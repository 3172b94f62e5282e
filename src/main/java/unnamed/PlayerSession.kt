/*
 * Serves one player's per-player channels. Each incoming call is launched on a supervisor scope,
 * waits on the lock, checks that the player is still open, runs the body against the Session, and
 * replies with the encoded result or an error list. Error codes from the player are pushed to Dart
 * as "error" events. cleanupList gives the steps that undo the channels, the licence bridge and
 * the listener when the player closes.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * One open player as the Dart side reaches it: its SessionHostApi, answered by the Session on the
 * main thread. Once closed (isOpen false) every call is refused with DISPOSED.
 */
class PlayerSession(
    @JvmField val id: String,
    @JvmField val texture: TextureEntry,
    val messenger: BinaryTransport,
    @JvmField val player: Session,
    val errorHandler: ErrorHandler,
    dispatcher: CoroutineDispatcher,
    val lock: Action,
    val close: suspend () -> Unit,
    val isOpen: () -> Boolean,
    val onFailure: (Throwable) -> Unit,
    val bridge: CacheConfig?,
) : SessionHostApi {
    /**
     * With a supervisor job, one failing call does not cancel the calls still running.
     */
    val scope = CoroutineScope(SupervisorJob() + dispatcher)
    val events = PlayerFlutterApi(messenger, id)

    init {
        // Each code becomes an event whose "code" is the code's key and whose "message" is its
        // name.
        player.errorChannel.listener = { code ->
            events.onEvent(mapOf("type" to "error", "code" to code.key, "message" to code.name))
        }
    }

    /** What closing undoes: the channels and the event listener. */
    fun cleanupList(): List<() -> Unit> = listOf(
        { SessionHostApiSetup.setUp(messenger, null, id) },
        { if (bridge != null) { LicenseHostApiSetup.setUp(messenger, null, id); bridge.close() } },
        { player.errorChannel.listener = null },
    )

    override fun call(reply: (List<Any?>) -> Unit, body: suspend () -> Any?) {
        scope.launch {
            reply(try {
                // Called before the open check, so a call queued behind the lock still sees a
                // close that finished while it waited.
                lock.perform()
                // A closed player answers every call with a DISPOSED error, thrown here and caught
                // below.
                if (!isOpen()) ErrorReporter.report(DrmErrorCode.DISPOSED, null)
                listOf(Pigeon.encode(body()))
            } catch (t: Throwable) {
                // Expected DrmException failures go only to the reply; any other throwable is also
                // passed to onFailure.
                if (t !is DrmException) onFailure(t)
                Pigeon.wrapError(t, errorHandler)
            })
        }
    }

    override fun checkSupport(request: CapabilityRequest): SupportResult = player.queryCapability(request)

    override suspend fun load(request: LoadRequest) = player.prepareSource(request)

    override suspend fun play(id: String) = player.play(TrackSelection(id))

    override fun pause(id: String) = player.selectTrack(TrackSelection(id))

    override fun seekTo(id: String, position: Long) = player.setPosition(PositionRequest(id, position))

    override fun setSpeed(id: String, speed: Double) = player.setSpeed(SpeedRequest(id, speed))

    override fun setVolume(volume: Double) {
        player.volume = volume
        // Sets the stored volume first, then gives each renderer the player's effective volume,
        // which is not necessarily the raw value.
        player.forEachRenderer { it.setVolume(player.effectiveVolume()) }
    }

    override suspend fun status(id: String, sequence: Long) = player.enqueueJob(StatusRequest(id, sequence))

    /** The loaded source's engine plays the named audio track (the player keeps it across an engine switch). */
    override suspend fun selectAudio(id: String, name: String) = player.findSession(id).renderer.selectAudio(name)

    /**
     * Runs the close function given at construction, on this session's scope.
     */
    override suspend fun dispose() = close()
}
