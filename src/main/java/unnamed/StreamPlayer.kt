/*
 * Wraps a playback session behind the Player interface. Almost every command becomes a task that
 * runOnSession runs on the session's context, and that only happens once sessionReady, started in
 * init, has completed. When a DRM filter is present, init checks its config, records the version
 * and registers a SecureSession. The surface methods then switch that session's surface on or off.
 * receive() turns controller events into completions of the deferreds held by decoderState and
 * statusChannel, and into listener callbacks. prepareAsync tears the player down once and hands
 * every caller the same deferred.
 */
package unnamed

import android.content.Context
import android.view.Surface

import java.util.Locale

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StreamPlayer(
    val context: Context,
    val trackKey: TrackKey,
    val mediaRequest: MediaRequest,
    val streamOptions: StreamOptions,
    val defaults: Defaults,
    dispatcher: CoroutineContext,
    filter: CapabilityFilter?,
    transport: Transport?,
    lowLatency: Boolean,
    defaultsMask: Int,
) : Player {

    /**
     * Cleared by prepareAsync, so listener calls after teardown are dropped;
     * SurfaceAttachContinuation also reads it before reporting a failure.
     */
    var callback: Listener? = null
    var renderTarget: RenderTarget? = null
    /**
     * Set only by prepareAsync and never reset; SurfaceAttachContinuation skips its error report
     * once it is true.
     */
    var stopped = false
    var pendingOperation: PendingOperation? = null
    /**
     * Non-null once teardown has started; repeated prepareAsync calls return this same deferred
     * instead of releasing again.
     */
    var releaseDeferred: CompletableDeferred<Unit>? = null
    @JvmField var playbackController: PlaybackController? = null
    var decoderState: DecoderState? = null
    @JvmField val statusChannel = StatusChannel()
    @JvmField var surfaceSlot: SurfaceSlot? = null
    @JvmField var sessionManager: SessionManager? = null

    // Bits of defaultsMask mark the arguments that were left at their defaults.
    val drmFilter: CapabilityFilter? = if ((defaultsMask and 0x40) != 0) null else filter
    /**
     * When bit 0x100 is set, a fresh Transport is created only for NETWORK sources, and any other
     * source kind gets null; with the bit clear, the passed transport is used as is.
     */
    val frameSink: Transport? = if ((defaultsMask and 0x100) != 0) {
        if (mediaRequest.sourceKind == SourceKind.NETWORK) Transport() else null
    } else {
        transport
    }
    val lowLatency: Boolean = if ((defaultsMask and 0x400) != 0) false else lowLatency

    /**
     * Two scopes: prepareAsync (the release) cancels only playerScope, so the release task
     * launched on workScope still runs afterwards.
     */
    val playerScope: CoroutineScope = CoroutineScope(ScopeElement() + dispatcher)
    val workScope: CoroutineScope = CoroutineScope(ScopeElement() + dispatcher)

    /**
     * This one instance is installed as the attachment listener in attachRenderTarget and detached
     * in currentState, which compare it by identity.
     */
    val frameListener = FrameListener(23, this)

    /**
     * Non-null only when drmFilter is non-null.
     */
    val secureSession: SecureSession?
    val sessionReady: Deferred<OpenRequest>
    val decoderPolicy: DecoderPolicy

    init {
        val filter = drmFilter
        secureSession = if (filter != null) {
            val config = filter.config
            val contentId = config.contentId
            // A DRM config must name the same content as the track key and the source must use
            // DASH transport; otherwise DRM_CONFIG_INVALID is reported.
            if (contentId != trackKey.contentId || mediaRequest.format != StreamFormat.DASH) {
                ErrorReporter.report(DrmErrorCode.DRM_CONFIG_INVALID, null)
            }
            val registry = filter.registry
            val sessionHandler = SessionHandler(8, this)
            val versions = registry.versions
            val version = config.version
            // Every access to the registry's maps in this class is preceded by this check.
            registry.threadCheck()
            val sessionId = config.playerId
            // Negative ids or versions and an empty content id all count as stale.
            if (sessionId < 0L || config.licenseId < 0L || version < 0L || contentId.isEmpty()) {
                ErrorReporter.report(DrmErrorCode.SESSION_STALE, null)
            }
            // A session id only accepts a version newer than the last one registered for it.
            if (version <= (versions[sessionId] ?: -1L)) {
                ErrorReporter.report(DrmErrorCode.SESSION_STALE, null)
            }
            versions[sessionId] = version
            val secure = SecureSession(registry, config, SurfaceConfig(), sessionHandler)
            // Keyed by config; activate scans these values for other active sessions with the same
            // session id.
            registry.sessions[config] = secure
            secure
        } else {
            null
        }
        // Started on workScope, so cancelling playerScope in prepareAsync does not cancel it;
        // runOnSession and prepare both await it.
        sessionReady = workScope.async(SessionDispatcher, block = SessionStarter(this, null, 1))
        // DRM playback forces hardware decoding; otherwise the stream's own mode wins over the
        // defaults.
        decoderPolicy = DecoderPolicy(
            if (drmFilter != null) {
                DecoderMode.HARDWARE_REQUIRED
            } else {
                streamOptions.decoderMode ?: defaults.decoderMode
            }
        )
    }

    val activationState = ActivationState()
    /**
     * Returned by isReady; configureAndPrepare sets it false for audio-only sources.
     */
    var videoEnabled = true
    val seekable = true

    override suspend fun pause() {
        runOnSession(PlayerCommandTask(4, this))
    }

    /**
     * With a secure session, the target is ignored and only the session's existing output surface
     * is re-attached. Otherwise a Surface is built from the texture entry on first use and cached
     * on the target, so later calls reuse it.
     */
    suspend fun attachRenderTarget(target: RenderTarget) {
        val secure = secureSession
        if (secure != null) {
            secure.registry.threadCheck()
            if (!secure.closed) {
                secure.surfaceEnabled = true
                val output = secure.output
                if (output != null) {
                    val surface = output.surface
                    if (surface != null) {
                        output.attach(surface)
                    }
                }
            }
            return
        }
        var surface = target.surface
        if (surface == null) {
            surface = Surface(target.textureEntry.surfaceTexture())
            SurfaceConfigurator.configure(surface, target.width, target.height)
            target.surface = surface
        }
        val texture = target.textureInfo()
        // Stored before the command runs; attachView and currentState read it.
        renderTarget = target
        // The view's surface is preferred over the texture-backed one when the entry has it.
        runOnSession(SurfaceAttachTask(this, target.textureEntry.viewSurface ?: surface, texture, 0))
        followViewSurface(target, surface, texture)
        val attachment = target.attachment
        if (attachment != null) {
            val listener = frameListener
            if (!attachment.released) {
                val current = attachment.listener
                // Identity check makes a repeated attach with the same listener a no-op; otherwise
                // the old listener is detached, any pending attach job is cancelled and a new
                // attach is scheduled.
                if (current !== listener) {
                    if (current != null) {
                        attachment.detach(current)
                    }
                    attachment.listener = listener
                    attachment.pendingJob?.cancel()
                    attachment.scheduleAttach()
                }
            }
        }
    }

    // Runs the command on the session's context once the session is ready.
    suspend fun runOnSession(command: () -> Any?): Any? {
        // If the session start failed, await rethrows that failure here, so every command fails
        // the same way.
        val handle = sessionReady.await()
        return withContext(handle.context, SessionCommand(handle, command, null, 6))
    }

    /**
     * Throws IllegalStateException when no controller has been set.
     */
    fun requireSession(): PlaybackController = checkNotNull(playbackController)

    /**
     * The controller's event sink. A ready or failed source ends the load's wait; a ready one
     * completes the prepare with its tracks, a failed one fails it (where PlaybackSession2 may fall
     * back); a failure also reaches the player's listener. An RTMP failure that the controller holds
     * as a reconnect for the next play fails a load still waiting, with its own code.
     */
    fun receive(event: YlEngineEvent) {
        // Null for any event that is not a PlaybackStateEvent.
        val state = (event as? PlaybackStateEvent)?.state?.state
        // A held reconnect is only looked at while the state is BUFFERING.
        val held = if (state == PlaybackStateEnum.BUFFERING) playbackController?.pendingLoadRequest else null
        val failed = event is ErrorEvent || state == PlaybackStateEnum.FAILED || held != null
        if (failed || state in READY_STATES) {
            // The load's wait ends on both outcomes, so a waiting load resumes whether the source
            // failed or became ready.
            decoderState?.pending?.complete(Unit)
        }
        if (failed) {
            // A key session the DRM session manager refused fails the load with the refusal's own code.
            val refused = generateSequence((event as? ErrorEvent)?.error ?: playbackController?.lastError) { it.cause }.firstNotNullOfOrNull { (it as? DrmSessionException)?.cause as? DrmException }
            // Code precedence, for example: no refusal in the chain, ErrorEvent with a code gives
            // that code. A BUFFERING event with a held request gives the request's errorCode.
            // Otherwise the controller's last code is used, and PLATFORM_FAILURE is the final
            // fallback.
            val code = refused?.code ?: (event as? ErrorEvent)?.code ?: held?.errorCode ?: playbackController?.lastErrorCode ?: DrmErrorCode.PLATFORM_FAILURE
            statusChannel.pending?.completeExceptionally(DrmException(code, (event as? ErrorEvent)?.error ?: held))
        } else if (state in READY_STATES) {
            // The cast holds because state is non-null only for a PlaybackStateEvent, and null is
            // not in READY_STATES.
            val info = (event as PlaybackStateEvent).state
            // Every listed track is marked supported.
            val tracks = { list: List<*> -> list.map { TrackSupport((it as TrackSummary).id, true) } }
            statusChannel.pending?.complete(PreparedTracks(tracks(info.audioTracks), tracks(info.videoTracks)))
        }
        if (event is ErrorEvent) {
            // Only ErrorEvent reaches the listener; a FAILED state or a held reconnect just fails
            // the pending prepare.
            callback?.invoke(trackKey, PlaybackError(event.code, event.error))
        }
    }

    override fun prepareAsync(): Deferred<Unit> {
        val pending = releaseDeferred
        if (pending != null) {
            return pending
        }
        // stopped and callback are cleared before the scope is cancelled, so callbacks racing with
        // teardown see a stopped player with no listener.
        stopped = true
        secureSession?.close()
        callback = null
        playerScope.cancel()
        val deferred = CompletableDeferred<Unit>()
        releaseDeferred = deferred
        // Release runs on workScope because playerScope was just cancelled.
        workScope.launch(block = PlayerReleaseTask(this, deferred, null, 22))
        return deferred
    }

    override suspend fun setVolume(volume: Double) {
        runOnSession(PlaybackSpeedAction(this, volume, 0))
    }

    override suspend fun loadSource(request: SourceList, target: RenderTarget) {
        // A new engine opens its source first.
        if (playbackController == null) prepare()
        (runOnSession(PlayerTask(this, 3, request)) as CompletableDeferred<*>).await()
        // Waits for any outstanding operation before the render target is attached.
        pendingOperation?.await()
        attachRenderTarget(target)
        val selection = request.selection
        if (selection != null) {
            runOnSession(StringCommand(this, selection, 0))
        }
    }

    fun getDrmConfig(): DrmConfig? {
        val filter = drmFilter
        if (filter != null) {
            return filter.config
        }
        return null
    }

    override suspend fun prepare() {
        val handle = sessionReady.await()
        // The session handle is awaited here to be passed into the task itself; runOnSession
        // awaits it again.
        runOnSession(PlayerTask(this, 4, handle))
    }

    override suspend fun attachView() {
        val target = renderTarget
        // Frame watching starts only after attachRenderTarget has stored a target that has no
        // attachment yet.
        if (target != null && target.attachment == null) {
            watchRenderTarget(
                target,
                FrameTask(this, null, 0),
                FrameTask(this, null, 1),
                FrameFallbackTask(this, null, 1),
            )
        }
    }

    override fun cancelPending(): Any? = activate()

    fun activate() {
        // Marked activated even when there is no secure session.
        activationState.activated = true
        val secure = secureSession
        if (secure != null) {
            val registry = secure.registry
            registry.threadCheck()
            if (!secure.closed && !secure.active) {
                // Only one active session per session id: close the other active ones.
                val others = registry.sessions.values.filter {
                    it !== secure && it.key.sessionId == secure.key.sessionId && it.active
                }
                // The matching sessions are collected before any are closed, so closing does not
                // disturb the scan of registry.sessions.
                for (other in others.toList()) {
                    other.close()
                }
                secure.active = true
            }
        }
    }

    override suspend fun seekTo(position: Long) {
        runOnSession(LongAction(this, position, 1))
    }

    override suspend fun selectAudio(index: String) {
        runOnSession(StringCommand(this, index, 1))
    }

    override suspend fun flush() {
        runOnSession(PlayerCommandTask(9, this))
        // Like attachRenderTarget, this re-enables the secure session's surface, but only after
        // the command has run.
        val secure = secureSession
        if (secure != null) {
            secure.registry.threadCheck()
            if (!secure.closed) {
                secure.surfaceEnabled = true
                val output = secure.output
                if (output != null) {
                    val surface = output.surface
                    if (surface != null) {
                        output.attach(surface)
                    }
                }
            }
        }
    }

    override suspend fun release() {
        runOnSession(PlayerCommandTask(8, this))
    }

    override suspend fun reset() {
        // The secure surface is dropped before the command runs, the reverse of flush.
        val secure = secureSession
        if (secure != null) {
            secure.registry.threadCheck()
            secure.surfaceEnabled = false
            secure.setSurface(null)
        }
        runOnSession(PlayerCommandTask(7, this))
    }

    override suspend fun prepareNext() {
        runOnSession(PlayerCommandTask(0, this))
    }

    override fun isSeekable(): Boolean = seekable

    override fun isReady(): Boolean = videoEnabled

    override suspend fun restart() {
        val secure = secureSession
        if (secure != null) {
            secure.registry.threadCheck()
            secure.surfaceEnabled = false
            secure.setSurface(null)
        }
        runOnSession(PlayerCommandTask(3, this))
    }

    override suspend fun play() {
        runOnSession(PlayerCommandTask(2, this))
    }

    override suspend fun currentState(): SourceList {
        val target = renderTarget
        if (target != null) {
            // The frame listener is detached before the secure surface is dropped and the state is
            // read from the session.
            val attachment = target.attachment
            if (attachment != null) {
                attachment.detach(frameListener)
            }
        }
        val secure = secureSession
        if (secure != null) {
            secure.registry.threadCheck()
            secure.surfaceEnabled = false
            secure.setSurface(null)
        }
        return runOnSession(PlayerCommandTask(5, this)) as SourceList
    }

    override suspend fun selectSubtitle(index: String) {
        runOnSession(StringCommand(this, index, 2))
    }

    override fun getSurfaceInfo(): SecureSession? {
        val secure = secureSession
        if (secure != null) {
            return secure
        }
        return null
    }

    override suspend fun setTrackSelection(spec: BatchValues) {
        runOnSession(PlayerTask(this, 5, spec))
    }

    override suspend fun configureAndPrepare(target: RenderTarget) {
        // The command's deferred carries the PreparedTracks that receive completes on a ready
        // state.
        val tracks = (runOnSession(PlayerCommandTask(1, this)) as CompletableDeferred<*>).await() as PreparedTracks
        pendingOperation?.await()
        val audioTracks = tracks.audioTracks
        val videoTracks = tracks.videoTracks
        // A track group that is present but has no decodable track cannot be played.
        val videoUnsupported = videoTracks.isNotEmpty() && videoTracks.none { it.supported }
        val audioUnsupported = audioTracks.isNotEmpty() && audioTracks.none { it.supported }
        if (videoUnsupported || audioUnsupported) {
            ErrorReporter.report(DrmErrorCode.DECODER_UNSUPPORTED, null)
        }
        if (mediaRequest.sourceKind == SourceKind.NETWORK) {
            val schemes = setOf("rtmp", "rtmps")
            val scheme = mediaRequest.uri.substringBefore(':').lowercase(Locale.ROOT)
            // Also true when the video list is empty, so an audio-only RTMP stream is reported.
            if (scheme in schemes && videoTracks.none { it.supported }) {
                ErrorReporter.report(DrmErrorCode.DECODER_UNAVAILABLE, null)
            }
        }
        // False only when there is no video track but at least one audio track.
        videoEnabled = !(videoTracks.isEmpty() && audioTracks.isNotEmpty())
        attachRenderTarget(target)
    }

    override fun setVideoTrack(request: VideoTrack, timeUs: Long, callback: VideoCallback?): Any? {
        // Runs on playerScope, so prepareAsync cancels it; the callback fires only after the
        // command returns.
        return playerScope.async { runOnSession(FrameCommand(this@StreamPlayer, request, timeUs)).also { callback?.onFrame(timeUs) } }
    }

    override suspend fun setPlaybackSpeed(speed: Double) {
        runOnSession(PlaybackSpeedAction(this, speed, 1))
    }

    override suspend fun setQualityLevel(index: Int) {
        runOnSession(IndexCommand(index, this))
    }

    override fun setListener(listener: Listener) {
        this.callback = listener
    }

    companion object {
        /**
         * States counted as ready by receive; any of them completes the pending prepare with the
         * reported tracks.
         */
        val READY_STATES = setOf(PlaybackStateEnum.READY, PlaybackStateEnum.PLAYING, PlaybackStateEnum.PAUSED, PlaybackStateEnum.COMPLETED)
    }
}
