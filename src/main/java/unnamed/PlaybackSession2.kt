/*
 * Wraps one playback engine behind the Player interface, forwards each call to whichever engine is
 * current, and records the settings those calls carry: position, volume, speed, pause, pending
 * seek, audio decoder, subtitle state and track limits. When loading, configuring or preparing
 * fails with a retryable DRM error, it creates a replacement engine from engineFactory and makes
 * it current; in the load and configure paths it also replays the recorded settings onto it. Every
 * engine created is kept in sources, and prepareAsync later runs one job over all of them. The
 * mutex keeps reconnect and selectSubtitle from running at the same time.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.CoroutineContext

public class PlaybackSession2(
    private val key: TrackKey,
    initialEngine: Player,
    private val engineFactory: EngineChoice,
    coroutineContext: CoroutineContext,
    private val retryOnError: Boolean,
) : Player {

    /**
     * SupervisorJob keeps a failure of the prepareAsync job from cancelling the scope itself.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineContext)

    // source swapping
    private val mutex = Mutex()
    private var engine: Player = initialEngine
    /**
     * Keeps insertion order and ignores duplicates; it grows by one for each replacement engine
     * and is never shrunk, so collectResults visits engines in creation order.
     */
    private val sources = linkedSetOf<Player>().apply { add(initialEngine) }
    private var listener: Listener? = null
    private var outputChannel: OutputChannel? = null
    /**
     * Set by the first replacement and never cleared in this class, so shouldRetry returns false
     * afterwards and at most one replacement engine is ever created.
     */
    private var switching = false

    // release job
    private var running = false
    /**
     * Once set, prepareAsync returns this same job on every later call, even after it has
     * completed.
     */
    private var job: ResultJob? = null

    // state restored onto a replacement engine
    private var position = 0L
    private var volume = 1.0
    private var rate = 1.0
    private var paused = false
    private var seekPending = false
    private var decoderName: String? = null
    private var state = SubtitleState()
    private var trackConstraints: BatchValues? = null

    // clock used by reportPosition
    private val clock = ElapsedClock

    init {
        initialEngine.setListener(ListenerAdapter(this, 2, initialEngine))
    }

    override fun prepareAsync(): ResultHolder {
        job?.let { return it }
        running = true
        // With the listener dropped, engine events and position updates go nowhere until
        // setListener is called again.
        listener = null
        return CoroutineLauncher.launch(
            scope = scope,
            block = { collectResults() },
        ).also { j ->
            job = j
            j.invokeOnCompletion { running = false }
        }
    }

    /** Set while a load runs (loadSource, configureAndPrepare): a failure it would fall back on is then its own, not the listener's. */
    private var starting = false

    /** An engine's event reaches the listener only while that engine is the current one. */
    fun onEngineEvent(from: Player, event: Any?) {
        // The event's code is wrapped in a DrmException so it is judged by the same conditions as
        // a thrown failure.
        if (starting && event is PlaybackError && shouldRetry(DrmException(event.code, null))) return
        // Identity check: after an engine swap, events still arriving from the previous engine are
        // dropped.
        if (from === engine) listener?.invoke(key, event)
    }

    /** Releases every engine ever made; the first failure is rethrown once all were tried. */
    private suspend fun collectResults() {
        // All engines are started before any is joined, and the earliest failure in creation order
        // wins. Example: if A's prepareAsync throws X and B's join throws Y, B is still joined and
        // then X is thrown.
        sources.toList().map { runCatching { it.prepareAsync() } }
            .map { result -> runCatching { result.getOrThrow().join() } }
            .firstNotNullOfOrNull { it.exceptionOrNull() }?.let { throw it }
    }

    public fun reportPosition() {
        // Carries the clock's current reading, not the recorded position field.
        listener?.invoke(key, PositionUpdate(clock.now()))
    }

    private fun shouldRetry(e: Throwable): Boolean {
        val code = (e as? DrmException)?.code
        // Example: retryOnError is true, the code is in CODES, no subtitle is named, no surface is
        // attached and no switch has happened yet, so the result is true; a second failure after
        // the switch gives false.
        return state.name == null && engine.getSurfaceInfo() == null && retryOnError &&
            code != null && !switching && code in RetryableErrors.CODES
    }

    private suspend fun reconnect(channel: OutputChannel) {
        mutex.withLock {
            val previous = engine
            // Under the lock, a surface or subtitle that appeared after shouldRetry aborts the
            // switch with an exception.
            if (previous.getSurfaceInfo() != null) throw DrmException(DrmErrorCode.SURFACE_ATTACHED, null)
            if (state.name != null) throw DrmException(DrmErrorCode.TRACK_SELECTED, null)
            if (switching) return
            // reconnect player
            switching = true
            val restoredPlayer = engineFactory.create().also { sources.add(it) }
            // The new engine becomes current before its listener is set, so its first events
            // already pass the identity check in onEngineEvent.
            engine = restoredPlayer
            restoredPlayer.setListener(ListenerAdapter(this, 2, restoredPlayer))
            // failures of the replaced engine do not stop the switch
            runCatching { previous.currentState() }
            runCatching { previous.restart() }
            // rebind player
            restoredPlayer.prepare()
            restoredPlayer.configureAndPrepare(channel)
            // restore state
            trackConstraints?.let { restoredPlayer.setTrackSelection(it) }
            restoredPlayer.setVolume(volume)
            restoredPlayer.setPlaybackSpeed(rate)
            // A pending prepareNext wins over seeking, and the seek is skipped when the recorded
            // position is 0.
            if (seekPending) {
                runCatching { restoredPlayer.prepareNext() }
            } else if (position > 0L) {
                restoredPlayer.seekTo(position)
            }
            // Only decoder names with this prefix are reapplied; any other recorded name is not
            // passed to the new engine.
            decoderName?.takeIf { it.startsWith("ffmpeg-audio-") }?.let { restoredPlayer.selectAudio(it) }
            if (paused) restoredPlayer.pause() else restoredPlayer.play()
            reportPosition()
            // The previous engine goes to prepareAsync only after the new one is playing; the
            // returned holder is not kept.
            previous.prepareAsync()
        }
    }

    override suspend fun loadSource(source: SourceList, channel: OutputChannel) {
        outputChannel = channel
        // The source's settings are recorded first, so a reconnect replays them even though the
        // failed engine never applied them; a source that names a subtitle track makes shouldRetry
        // refuse.
        applyState(source)
        // An engine that failed to open its source fails here (StreamPlayer raises its controller's error).
        try {
            // starting stays true while reconnect runs in the catch block; finally clears it
            // however the call ends.
            starting = true
            engine.loadSource(source, channel)
        } catch (e: Throwable) {
            if (!shouldRetry(e)) throw e
            reconnect(channel = channel)
        } finally {
            starting = false
        }
    }

    override suspend fun configureAndPrepare(channel: OutputChannel) {
        outputChannel = channel
        try {
            starting = true
            engine.configureAndPrepare(channel)
        } catch (e: Throwable) {
            if (!shouldRetry(e)) throw e
            reconnect(channel = channel)
        } finally {
            starting = false
        }
    }

    // engine forward

    override suspend fun prepare() {
        try {
            engine.prepare()
        } catch (e: Throwable) {
            if (!shouldRetry(e)) throw e
            // Unlike reconnect, this path takes no lock, replays no recorded settings and does
            // nothing further with the previous engine besides keeping it in sources.
            switching = true
            val restoredPlayer = engineFactory.create().also { sources.add(it) }
            engine = restoredPlayer
            restoredPlayer.setListener(ListenerAdapter(this, 2, restoredPlayer))
            restoredPlayer.prepare()
            reportPosition()
        }
    }

    override fun cancelPending() = engine.cancelPending()
    override suspend fun play() {
        paused = false
        engine.play()
    }

    override suspend fun seekTo(position: Long) {
        this.position = position
        // An explicit seek replaces a pending prepareNext, so reconnect will seek instead.
        seekPending = false
        engine.seekTo(position)
    }

    override suspend fun selectAudio(name: String) {
        decoderName = name
        engine.selectAudio(name)
    }

    override suspend fun release() = engine.release()
    override suspend fun flush() {
        paused = false
        engine.flush()
    }

    override suspend fun reset() = engine.reset()
    override suspend fun prepareNext() {
        seekPending = true
        engine.prepareNext()
    }

    override fun isSeekable() = engine.isSeekable()
    override fun isReady() = engine.isReady()
    override suspend fun restart() {
        paused = false
        // Clearing the subtitle state lets shouldRetry pass its subtitle check again.
        state = SubtitleState()
        engine.restart()
    }

    override suspend fun pause() {
        paused = true
        engine.pause()
    }

    override suspend fun setVolume(volume: Double) {
        this.volume = volume
        engine.setVolume(volume)
    }

    override suspend fun setPlaybackSpeed(speed: Double) {
        rate = speed
        engine.setPlaybackSpeed(speed)
    }

    override suspend fun setQualityLevel(level: Int) =
        engine.setQualityLevel(level)

    override suspend fun setTrackSelection(selection: BatchValues) {
        // Recorded only after the engine accepts it, so a throwing call leaves the earlier
        // constraints for replay.
        engine.setTrackSelection(selection)
        trackConstraints = selection
    }

    override suspend fun attachView() = engine.attachView()
    override suspend fun currentState(): SourceList {
        val next = engine.currentState()
        // After a switch, an info exactly equal to StateInfo(null, 7) is reported as kind 3 with
        // the recorded reason; any other info passes through unchanged.
        val state = if (switching && next.info == StateInfo(null, 7)) {
            next.copy(info = StateInfo(this.state.reason, 3))
        } else {
            next
        }
        applyState(state)
        return state
    }

    public fun applyState(state: SourceList) {
        // Every recorded field is overwritten from the given state; nothing is merged with earlier
        // values.
        this.state = SubtitleState(state.info.track, state.info.kind)
        position = state.position
        seekPending = state.seekPending
        paused = state.paused
        volume = state.volume
        rate = state.rate
        decoderName = state.decoderName
        // After applyState, trackConstraints is never null.
        trackConstraints = BatchValues(state.widthLimit, state.heightLimit, state.bitrateLimit)
    }

    override fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * With the mutex held, a subtitle cannot be selected partway through reconnect; once one is
     * set, shouldRetry refuses and reconnect throws TRACK_SELECTED.
     */
    override suspend fun selectSubtitle(track: String) = mutex.withLock {
        engine.selectSubtitle(track)
        this.state = SubtitleState(track, "user")
    }

    override fun getSurfaceInfo() = engine.getSurfaceInfo()
    override fun setVideoTrack(track: VideoTrack, time: Long, callback: VideoCallback?) =
        engine.setVideoTrack(track, time, callback)
}
