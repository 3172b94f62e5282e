/*
 * Drives one player's media lifecycle. It validates and starts source loads, and runs play, pause,
 * seek and speed commands against the active renderer. It also answers capability queries and
 * holds a shared noisy-audio receiver while playing. Most operations first check that the session
 * isn't stopped and that the named id matches the active holder, then capture loadGeneration or
 * stateVersion before suspending and compare again afterwards, so a newer load, detach or teardown
 * makes older work give up. Commands are fired on mainScope, while teardown cleanup and prewarms
 * run on workScope; the mutex serialises open and play, and sequencers drop results superseded by
 * a later request.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler

import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class Session(
    @JvmField val playerId: Long,
    @JvmField val config: Defaults,
    val eventSink: MediaSource,
    val dispatchers: Dispatchers2,
    mainDispatcher: CoroutineDispatcher,
    val sessionProvider: SessionProvider?,
    val hostEnv: HostEnv?,
) {
    val codecRegistry: ConfiguredMediaItem = CodecRegistries.create()
    val hostStatus: () -> Pair<Int, Boolean> = { Build.VERSION.SDK_INT to true }
    /**
     * Both scopes use the main dispatcher with their own SupervisorJob, so one failed child does
     * not cancel its siblings; launchPlayback cancels only mainScope, which is why its cleanup job
     * is started on workScope.
     */
    val mainScope = CoroutineScope(SupervisorJob() + mainDispatcher)
    val workScope = CoroutineScope(SupervisorJob() + mainDispatcher)
    val errorChannel = ErrorChannel(ErrorBufferMode.DEFAULT)
    val mutex = Mutex()
    val seekJobs = LinkedHashSet<Job>()
    val pendingOps = ArrayList<Job>()
    /**
     * Status jobs in flight from enqueueJob; capped at 32 entries there and cancelled together by
     * cancelAllJobs.
     */
    val activeJobs = LinkedHashSet<Deferred<StatusResult>>()
    var volume = 1.0
    val usesMedia3 = config.mode == PlaybackMode.PLUGIN_MANAGED_MEDIA_PLAYBACK
    /**
     * Multiplied with volume in effectiveVolume; copied from the focus holder on registration and
     * reset to 1.0 on release, so a volume of 0.8 with a factor of 0.5 plays at 0.4.
     */
    var volumeFactor = 1.0
    val noisyListener = NoisyListener(this)
    /**
     * Starts already completed; reattach replaces it with an uncompleted one.
     */
    var attachSignal: CompletableDeferred<Unit> = CompletableDeferred<Unit>().apply { complete(Unit) }
    @JvmField val capabilities: PlatformCapabilities

    /**
     * Advertises only hardware-accelerated decoders: their supported types are lowercased,
     * filtered to video MIME types, de-duplicated and sorted, so a codec listing both VIDEO/AVC
     * and video/avc contributes a single video/avc.
     */
    init {
        val mediaTypes = listOf(MediaType.MEDIA3, MediaType.MANAGED_FALLBACK)
        val hardwareCodecs = codecRegistry.codecs.filter {
            codecRegistry.supportOf(it.name) == CodecAcceleration.HARDWARE
        }
        val mimeTypes = hardwareCodecs.flatMap { it.supportedTypes }.map { it.lowercase(Locale.ROOT) }
        // Only well-formed video MIME types are advertised
        val videoTypes = mimeTypes.filter { Regex("video/[a-z0-9][a-z0-9._+-]{0,121}").matches(it) }
        capabilities = PlatformCapabilities(
            "android",
            mediaTypes,
            DecoderSupport.HARDWARE_AND_SOFTWARE,
            null,
            null,
            null,
            videoTypes.distinct().sorted(),
            PlaybackFeature.entries,
        )
    }

    val codecSelector = PluginHandler(codecRegistry)
    var lastQueuedPosition = Long.MIN_VALUE

    var attachment: SessionAttachment? = null
    var lastSnapshotSeq = 0L
    /**
     * Bumped by every load, detach and teardown; work that captured an older value fails
     * onLoadCompleted or the identity check in open.
     */
    var loadGeneration = 0L
    var sourceCounter = 0L
    var stopped = false
    var persistentNoisy = false
    var leaseHeld = false
    var playbackJob: Deferred<Unit>? = null
    var audioFocusHolder: AudioFocusHolder? = null
    var started = false
    var pendingResumeFocus = false
    /**
     * Bumped by play, pause, focus release and teardown; fetchNext compares it to decide whether
     * its play call is still wanted.
     */
    var stateVersion = 0L
    var detached = false
    var resetCount = 0L
    var prewarm: Prewarm? = null
    var resumeIntent: Pair<TrackKey, Boolean>? = null
    var trackCatalog: TrackCatalog? = null
    var renderState: RenderState? = null
    var preparedTrack: TrackKey? = null
    lateinit var leases: LeaseManager
    var currentSession: SessionHandle? = null
    var activeTrackHolder: MediaHolder? = null
    var loadJob: Deferred<Any?>? = null
    var currentSourceUrl: String? = null
    var sourceReady = false
    var activeTrack: TrackKey? = null
    var currentTrackId: TrackKey? = null
    var defaultRenderer: Renderer? = null
    var mediaState: MediaState? = null
    var playbackError: MediaError? = null
    var preparing = false
    var sessionState: SessionState? = null
    @JvmField val output = SessionOutput(OutputFormat.TEXTURE)
    /** The licence bridge of a protected player. */
    @JvmField var hwCodecs: CacheConfig? = null
    /** What makes the engines of its loads, and the load in progress (SessionLoadCoroutine). */
    lateinit var engineFactory: PlayerFactory
    var loadingIdentity: TrackKey? = null
    var currentEngine: Player? = null
    val engines = ArrayList<Player>()
    val pendingEvents = ArrayList<Any?>()
    var lastStatus: Any? = null
    var lastProgress: Any? = null
    var lastError: Any? = null
    var lastMetadata: Any? = null

    /** Cancels the load in flight when it is the one named. */
    fun cancelProtectedLoad(loadId: String) {
        // Ids take the same form prepareSource gives its TrackKey, so with playerId 7 and
        // sourceCounter 3 only "a7-s3" cancels; an id from an earlier load stops matching once the
        // counter moves on.
        if (loadId == "a$playerId-s$sourceCounter") loadJob?.cancel()
    }

    /**
     * Applies an action to the renderer of the holder matching url, ordered by a request sequencer
     * taken from the current session. A released or failed session either just records the
     * sequence when strict is false or reports RESOURCE_EXHAUSTED when strict; otherwise every
     * check is repeated under the mutex because the state may change while waiting for the lock.
     */
    suspend fun open(
        url: String,
        sequencerOf: (SessionHandle) -> RequestSequencer,
        precheck: () -> Unit,
        action: suspend (Renderer) -> Unit,
        onApplied: (SessionHandle) -> Unit,
        strict: Boolean,
    ) {
        val holder = findSession(url)
        val session = checkNotNull(currentSession)
        precheck()
        session.syncState()
        val sequencer = sequencerOf(session)
        // Claims the next sequence number before any suspension, so a later call always gets a
        // larger one and can mark this one stale.
        val seq = 1L + sequencer.latest
        sequencer.latest = seq
        if (session.released || session.failure != null) {
            if (!strict) {
                if (sequencer.isStale(seq)) return
                onApplied(session)
                sequencer.applied = seq
                return
            }
            ErrorReporter.report(MediaErrorCode.RESOURCE_EXHAUSTED, null)
        }
        // Captured before locking; if a new load or detach bumps the generation, or the current
        // session is replaced while waiting, the call fails with SESSION_STALE.
        val generation = loadGeneration
        mutex.withLock {
            findSession(url)
            coroutineContext.ensureActive()
            if (currentSession !== session || loadGeneration != generation) {
                throw MediaError(MediaErrorCode.SESSION_STALE, null)
            }
            precheck()
            session.syncState()
            if (session.released || session.failure != null) {
                if (strict) throw MediaError(MediaErrorCode.RESOURCE_EXHAUSTED, null)
                if (!sequencer.isStale(seq)) {
                    onApplied(session)
                    sequencer.applied = seq
                }
                return
            }
            if (sequencer.isStale(seq)) {
                if (strict) throw MediaError(MediaErrorCode.SESSION_STALE, null)
                return
            }
            // onLoadCompleted runs first inside the exclusive block so the action never touches a
            // renderer from a superseded load; applied is only advanced when no newer request has
            // arrived meanwhile.
            session.runExclusive {
                onLoadCompleted(generation)
                action(holder.renderer)
                if (!sequencer.isStale(seq)) {
                    onApplied(session)
                    sequencer.applied = seq
                }
            }
        }
    }

    /**
     * Joins this session's noisy listener to a focus controller, registering the
     * AUDIO_BECOMING_NOISY receiver only when the first listener arrives. A controller that
     * already has listeners but is not shared is refused with RESOURCE_EXHAUSTED, and only
     * sessions in PLUGIN_MANAGED_MEDIA_PLAYBACK mode take part.
     */
    fun registerNoisyReceiver() {
        if (!usesMedia3) return
        val controller = audioFocusHolder ?: checkNotNull(sessionProvider).provide()
        val registrar = controller.registrar
        val listener = noisyListener
        val listeners = controller.listeners
        if (listeners.isEmpty() || controller.shared) {
            if (!listeners.contains(listener)) {
                if (listeners.isEmpty()) {
                    // A fresh generation ties the posted confirmation and the noisy callback to
                    // this registration attempt.
                    val generation = controller.generation + 1L
                    controller.generation = generation
                    // If the registrar won't accept the post, the generation is moved past the
                    // captured value before reporting.
                    if (!registrar.post(Runnable { controller.confirmRegistration(generation) })) {
                        controller.generation += 1L
                        ErrorReporter.report(MediaErrorCode.RESOURCE_EXHAUSTED, null)
                    }
                    try {
                        val callback = { controller.onBecomingNoisy(generation) }
                        // An existing receiver on the registrar is reused, so registration happens
                        // once per registrar.
                        if (registrar.receiver == null) {
                            val receiver = object : BroadcastReceiver() {
                                override fun onReceive(context: Context, intent: Intent) {
                                    callback()
                                }
                            }
                            val filter = IntentFilter("android.media.AUDIO_BECOMING_NOISY")
                            val sdkInt = registrar.sdkInt
                            val context: Context = registrar.context
                            val handler: Handler = registrar.handler
                            // From API 33 registration goes through ReceiverCompat; older versions
                            // use the four-argument registerReceiver with no permission,
                            // delivering on the registrar's handler.
                            if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                                ReceiverCompat.register(context, receiver, filter, handler)
                            } else {
                                context.registerReceiver(receiver, filter, null, handler)
                            }
                            registrar.receiver = receiver
                        }
                    } catch (e: Throwable) {
                        // On failure the generation is moved on so the already posted confirmation
                        // carries an outdated value. The registrar is then unregistered, any error
                        // from that goes to the controller's error handler with the handler's own
                        // failure swallowed, and the original error is rethrown.
                        controller.generation += 1L
                        val failure = runCatching { registrar.unregister() }.exceptionOrNull()
                        if (failure != null) {
                            try {
                                controller.errorHandler.onError(failure)
                            } catch (ignored: Throwable) {
                            }
                        }
                        throw e
                    }
                }
                // Marking the controller shared lets later sessions join it even though it already
                // has listeners.
                controller.shared = true
                listeners.add(listener)
            }
            audioFocusHolder = controller
            volumeFactor = controller.volumeFactor
            return
        }
        ErrorReporter.report(MediaErrorCode.RESOURCE_EXHAUSTED, null)
    }

    /**
     * Reports whether media can play here. DRM media on a host failing checkDeviceCapability gets
     * an INCOMPATIBLE result carrying a COMMAND issue built from the error's descriptor;
     * everything else is decided by PluginHandler.checkSupport, with the request's flags falling
     * back to config.default.
     */
    fun queryCapability(request: CapabilityRequest): CapabilityResult {
        checkNotStopped()
        val media = request.media
        if (media.drm != null) {
            val error = checkDeviceCapability()
            if (error != null) {
                val formatter = ErrorFormatter(25)
                val failure = MediaError(error, null)
                val descriptor = ErrorDescriptors.describe(failure)
                val issue = CodecInfoEntry(
                    descriptor.code.category,
                    descriptor.key,
                    descriptor.message,
                    descriptor.recoverable,
                    IssueOrigin.COMMAND,
                    formatter.format(failure, null),
                )
                return CapabilityResult(
                    CapabilityState.INCOMPATIBLE,
                    MediaType.MEDIA3,
                    emptyList<String>(),
                    emptyList<String>(),
                    issue,
                )
            }
        }

        val params = request.params
        val mediaFormat = params.flags ?: config.default
        return PluginHandler.checkSupport(codecSelector, media, params, mediaFormat)
    }

    /**
     * Waits for a prewarm only when it was made for this key and for this very session object; any
     * other prewarm is ignored and the call returns at once.
     */
    suspend fun awaitRendererReady(key: TrackKey, session: SessionHandle) {
        var task = prewarm
        if (task != null) {
            if (task.key != key || task.session !== session) task = null
            task?.job?.await()
        }
    }

    fun cancelAllJobs() {
        // Iterates over a copy because each enqueueJob removes its own entry in its finally block.
        for (job in activeJobs.toList()) job.cancel()
    }

    /**
     * Returns normally only when the generation captured at launch still matches; after any newer
     * load, detach or teardown it reports LOAD_CANCELLED, and a stopped session reports RELEASED
     * first.
     */
    suspend fun onLoadCompleted(generation: Long) {
        checkNotStopped()
        coroutineContext.ensureActive()
        if (generation == loadGeneration) return
        ErrorReporter.report(MediaErrorCode.LOAD_CANCELLED, null)
    }

    fun checkNotStopped() {
        if (stopped) ErrorReporter.report(MediaErrorCode.RELEASED, null)
    }

    /**
     * Tears the session down once, and later calls return the same job. It marks the session
     * stopped, bumps stateVersion and loadGeneration so in-flight work gives up, cancels the load
     * and mainScope, and releases the lease keyed by the player id. The remaining cleanup, waiting
     * out a prewarm and releasing audio focus, runs on workScope.
     */
    fun launchPlayback(): Deferred<Unit> {
        val existing = playbackJob
        if (existing != null) return existing

        stopped = true
        started = false
        stateVersion++
        loadGeneration++
        loadJob?.cancel()
        mainScope.cancel()
        leases.release(playerId.toString())
        val session = currentSession
        val task = prewarm
        val job = workScope.async {
            task?.job?.cancelAndJoin()
            releaseAudioFocus()
        }
        playbackJob = job
        if (session != null) {
            val manager = leases
            // The job is registered as a pending release for the current session and removed once
            // it finishes; remove(session, job) drops the entry only if it still maps to this job.
            manager.pendingReleases[session] = job
            manager.scope.launch {
                try {
                    job.join()
                } finally {
                    manager.pendingReleases.remove(session, job)
                }
            }
            return job
        }
        return job
    }

    /**
     * Rejects an empty id with INVALID_ARGUMENT and an id that isn't the active holder's key id
     * with SESSION_STALE.
     */
    fun findSession(sessionId: String): MediaHolder {
        checkNotStopped()
        if (sessionId.isEmpty()) {
            ErrorReporter.report(MediaErrorCode.INVALID_ARGUMENT, null)
        }

        val holder = activeTrackHolder
        if (holder == null || holder.key.id != sessionId) {
            ErrorReporter.report(MediaErrorCode.SESSION_STALE, null)
        }

        return holder
    }

    // Protected media needs a host that reports API level 29 or newer
    fun checkDeviceCapability(): MediaErrorCode? {
        // Checks run in order: missing host or catalog, then the reported version, then whether
        // the info is blocked; null comes back only when every check passes.
        if (hostEnv == null || trackCatalog == null) return MediaErrorCode.HOST_UNAVAILABLE

        val caps = getPlaybackInfo()
        if ((caps?.version ?: 0L) < Build.VERSION_CODES.Q) return MediaErrorCode.HOST_VERSION_TOO_OLD

        val info = getPlaybackInfo()
        return if (info != null && info.blocked) null else MediaErrorCode.HOST_UNAVAILABLE
    }

    fun effectiveVolume(): Double = volume * volumeFactor

    /**
     * Builds the info afresh from hostStatus on each call; returns null without a host
     * environment.
     */
    fun getPlaybackInfo(): HostPlaybackInfo? {
        if (hostEnv == null) return null
        val state = hostStatus()
        return HostPlaybackInfo(1L, playerId, state.first, state.second)
    }

    /**
     * Loads a new source and suspends until eventSink.load returns. The URL, DRM host support and
     * codec support are checked first; a support issue key is mapped to a MediaErrorCode, with
     * unknown keys matched against each code's key and INVALID_ARGUMENT as the last fallback.
     */
    suspend fun prepareSource(request: LoadRequest): Any? {
        checkNotStopped()
        val source = request.url
        if (source.isEmpty()) {
            ErrorReporter.report(MediaErrorCode.INVALID_ARGUMENT, null)
        }

        val media = request.media
        val params = request.params
        if (media.drm != null) {
            val error = checkDeviceCapability()
            if (error != null) ErrorReporter.report(error, null)
        }
        val mediaFormat = params.flags ?: config.default
        val issue = PluginHandler.checkSupport(codecSelector, media, params, mediaFormat).error
        if (issue != null) {
            val code = when (val issueKey = issue.code) {
                "decoder.unavailable" -> MediaErrorCode.DECODER_UNAVAILABLE
                "network.protocol_unsupported" -> MediaErrorCode.NETWORK_PROTOCOL_UNSUPPORTED
                "container.unsupported" -> MediaErrorCode.CONTAINER_UNSUPPORTED
                "policy.unsupported" -> MediaErrorCode.POLICY_UNSUPPORTED
                else -> MediaErrorCode.entries.firstOrNull { it.key == issueKey }
                    ?: MediaErrorCode.INVALID_ARGUMENT
            }
            ErrorReporter.report(code, null)
        }

        preparing = false
        sourceReady = false
        // The counter makes the key unique per load: with playerId 7 and a previous count of 2 the
        // key id is "a7-s3", the id cancelProtectedLoad accepts.
        val counter = ++sourceCounter
        val key = TrackKey("a$playerId-s$counter", source)
        // Older status jobs and the previous load are cancelled and the generation bumped before
        // the new job starts, so anything still running for the old source fails onLoadCompleted.
        cancelAllJobs()
        val generation = ++loadGeneration
        loadJob?.cancel()
        leases.release(playerId.toString())
        val job = mainScope.async {
            onLoadCompleted(generation)
            eventSink.load(key, request)
        }
        loadJob = job
        currentSourceUrl = source
        try {
            return job.await()
        } finally {
            // Reaching finally with the job unfinished means this caller was cancelled, so the
            // load is cancelled too; loadJob and currentSourceUrl are cleared only if no newer
            // prepareSource has replaced them.
            if (!job.isCompleted) job.cancel()
            if (loadJob === job) {
                loadJob = null
                currentSourceUrl = null
            }
        }
    }

    /**
     * Runs the action on the active holder's renderer and the default renderer, each in its own
     * mainScope coroutine; distinct keeps a renderer that is both from running twice, and nothing
     * runs once stopped.
     */
    fun forEachRenderer(action: suspend (Renderer) -> Unit) {
        if (stopped) return
        val targets = listOfNotNull(activeTrackHolder?.renderer, defaultRenderer).distinct()
        for (target in targets) {
            mainScope.launch { action(target) }
        }
    }

    /**
     * Marks the session detached, once until detached is cleared, and remembers whether playback
     * should resume. A resumeIntent for another track is replaced: if activeTrack equals the
     * holder's key it becomes (key, true), otherwise null.
     */
    fun reattach() {
        if (stopped) return
        if (detached) return

        cancelAllJobs()
        detached = true
        resetCount++
        attachSignal = CompletableDeferred()

        var intent = resumeIntent
        if (intent == null || intent.first != activeTrackHolder?.key) {
            val track = activeTrack
            intent = if (track != null && track == activeTrackHolder?.key) Pair(track, true) else null
        }
        resumeIntent = intent
        // Bumping the generation invalidates in-flight work; the load is cancelled only if the
        // source wasn't ready yet, and the lease is released only if not held.
        loadGeneration++
        if (!sourceReady) loadJob?.cancel()
        if (!leaseHeld) leases.release(playerId.toString())

        val holder = activeTrackHolder ?: return
        val key = holder.key
        val session = currentSession ?: return
        if (session.source.key != key) return
        val task = prewarm
        // A new prewarm is started only when none exists, the existing one targets another key or
        // session, or it has finished.
        if (task == null || task.key != key || task.session !== session || task.job.isCompleted) {
            val ready = session.readiness()
            // The job is created lazily and started only after prewarm is assigned and the
            // completion handler attached, so the handler, which clears prewarm only while it
            // still holds this instance, can't run before the assignment.
            val job = workScope.async(start = CoroutineStart.LAZY) { ready.await() }
            val created = Prewarm(key, session, job)
            prewarm = created
            job.invokeOnCompletion { if (prewarm === created) prewarm = null }
            job.start()
        }
    }

    /**
     * Pauses the named track: playWhenReady and started go false and stateVersion is bumped so a
     * pending fetchNext won't call play. If the session is detached, the pause is stored as
     * resumeIntent (key, false).
     */
    fun selectTrack(track: TrackSelection) {
        val sessionId = track.id
        val targetTrackId = findSession(sessionId).key
        currentSession?.playWhenReady = false
        started = false
        stateVersion++
        if (activeTrack == targetTrackId) activeTrack = null
        if (detached) resumeIntent = Pair(targetTrackId, false)
        val pauseAction: suspend (Renderer) -> Unit = {
            it.pause()
            releaseAudioFocus()
        }
        val key = findSession(sessionId).key
        mainScope.launch { runWithRetry(key, pauseAction) }
    }

    /**
     * Requests playback of the named track. While detached only the intent is stored. Otherwise,
     * under the mutex, it waits for a matching prewarm and re-checks the id and detached state,
     * since both can change while suspended. It then resyncs a released or failed session through
     * a lease and hands the renderer to fetchNext.
     */
    suspend fun play(track: TrackSelection) {
        val targetTrackId = findSession(track.id).key
        currentSession?.syncState()
        currentSession?.playWhenReady = true
        started = true
        stateVersion++
        if (activeTrack == targetTrackId) activeTrack = null
        if (detached) {
            resumeIntent = Pair(targetTrackId, true)
            return
        }
        mutex.withLock {
            val holder = findSession(track.id)
            val session = currentSession
            if (session != null) awaitRendererReady(holder.key, session)
            findSession(track.id)
            if (detached) {
                resumeIntent = Pair(holder.key, true)
                return
            }
            if (session != null && (session.released || session.failure != null)) {
                leases.runLeased(session, null) { it.syncState() }
            }
            session?.syncState()
            fetchNext(holder.renderer)
        }
    }

    /**
     * Starts the renderer only if the holder still owns it and nothing changed since entry.
     * stateVersion is captured before registerNoisyReceiver and setVolume; a detach, a version
     * bump, a released or failed session, or pendingResumeFocus prevents the play call. In that
     * case playWhenReady stays set when started, so playback can continue later. Any exception
     * releases audio focus before being rethrown.
     */
    suspend fun fetchNext(renderer: Renderer) {
        val holder = activeTrackHolder ?: return
        if (holder.renderer !== renderer) return
        val key = holder.key
        val version = stateVersion
        registerNoisyReceiver()
        try {
            renderer.setVolume(effectiveVolume())
            val session = currentSession
            if (stopped) {
                releaseAudioFocus()
                return
            }
            if (activeTrackHolder?.key != key) return
            val isDetached = detached
            if (isDetached || version != stateVersion || session != null && session.released ||
                session?.failure != null || pendingResumeFocus
            ) {
                if (started) {
                    session?.playWhenReady = true
                    if (isDetached) {
                        resumeIntent = Pair(key, true)
                        return
                    }
                }
                return
            }
            renderer.play()
        } catch (e: Throwable) {
            releaseAudioFocus()
            throw e
        }
    }

    /**
     * Detaches the noisy listener and releases the controller only when this removal leaves it
     * without listeners; the factor resets to 1.0 and stateVersion is bumped even when no
     * controller was held.
     */
    fun releaseAudioFocus() {
        val controller = audioFocusHolder
        if (controller != null) {
            val listeners = controller.listeners
            if (listeners.remove(noisyListener) && listeners.isEmpty()) {
                controller.release()
            }
        }
        audioFocusHolder = null
        pendingResumeFocus = false
        volumeFactor = 1.0
        stateVersion++
    }

    /**
     * Runs fetchNext on workScope, so it survives the mainScope cancellation in launchPlayback.
     */
    fun launchSeekJob(renderer: Renderer): Deferred<Unit> {
        return workScope.async { fetchNext(renderer) }
    }

    /**
     * Runs the action once against the holder if it still has the given key. A failure is
     * published to errorChannel, as its MediaErrorCode or PLATFORM_FAILURE for other throwables,
     * only while the same track is active and the session isn't stopped; otherwise it is dropped.
     */
    suspend fun runWithRetry(key: TrackKey, action: suspend (Renderer) -> Unit) {
        val holder = activeTrackHolder ?: return
        if (holder.key != key) return
        try {
            action(holder.renderer)
        } catch (e: Throwable) {
            if (activeTrackHolder?.key == key && !stopped) {
                val code = (e as? MediaError)?.code ?: MediaErrorCode.PLATFORM_FAILURE
                errorChannel.publish(code, null)
            }
        }
    }

    fun setPosition(request: PositionRequest) {
        val holder = findSession(request.id)
        val position = request.position
        if (position < 0L) {
            ErrorReporter.report(MediaErrorCode.INVALID_ARGUMENT, null)
        }

        val media = holder.source
        if (media.sourceType == ByteArrayUtils.NETWORK) {
            val streamProtocols = setOf("rtmp", "rtmps")
            val protocol = media.uri.substringBefore(':').lowercase()
            if (protocol in streamProtocols) {
                ErrorReporter.report(MediaErrorCode.POLICY_UNSUPPORTED, null)
            }
        }

        val session = checkNotNull(currentSession)
        val sequencer = session.seekSequencer
        val seq = sequencer.latest + 1L
        sequencer.latest = seq
        // The new number is applied at once unless the sequencer already treats it as stale,
        // recording the target position and clearing seekCompleted.
        if (!sequencer.isStale(seq)) {
            session.seekPosition = position
            session.seekCompleted = false
            sequencer.applied = seq
        }
        val pending = PendingSeek(seq, position)
        session.pendingSeek = pending
        mainScope.launch {
            holder.renderer.seekTo(request.position)
            // Clears pendingSeek only if no later seek replaced it while this one ran.
            if (session.pendingSeek === pending) session.pendingSeek = null
        }
    }

    /**
     * Runs a status request and returns its result. Sequence numbers must be positive and strictly
     * increasing: after 5, another 5 is STALE_SEQUENCE and 6 is accepted. At most 32 jobs may be
     * in flight.
     */
    suspend fun enqueueJob(job: StatusRequest): StatusResult {
        val jobs = activeJobs
        val holder = findSession(job.id)
        val sequence = job.sequence
        if (sequence <= lastSnapshotSeq || sequence <= 0L) {
            ErrorReporter.report(MediaErrorCode.STALE_SEQUENCE, null)
        }
        lastSnapshotSeq = sequence
        if (jobs.size >= 32) {
            ErrorReporter.report(MediaErrorCode.RESOURCE_EXHAUSTED, null)
        }
        val session = checkNotNull(currentSession)
        val generation = loadGeneration
        // Started lazily so it is already in activeJobs before it can run, letting cancelAllJobs
        // reach it; the finally removes it whatever the outcome.
        val deferred = mainScope.async(start = CoroutineStart.LAZY) {
            onLoadCompleted(generation)
            session.perform(job, holder)
        }
        jobs.add(deferred)
        deferred.start()
        try {
            return deferred.await()
        } finally {
            jobs.remove(deferred)
        }
    }

    /**
     * Sets playback speed. abs(speed) <= Double.MAX_VALUE is false for NaN and infinities, so only
     * finite speeds from 0.25 to 4.0 inclusive pass, and 4.5 or NaN reports POLICY_UNSUPPORTED.
     * The value is stored on the session and applied to the renderer asynchronously.
     */
    fun setSpeed(request: SpeedRequest) {
        val sessionId = request.id
        findSession(sessionId)

        val speed = request.speed
        val finite = kotlin.math.abs(speed) <= Double.MAX_VALUE
        val valid = finite && speed >= 0.25 && speed <= 4.0
        if (!valid) {
            ErrorReporter.report(MediaErrorCode.POLICY_UNSUPPORTED, null)
        }

        currentSession?.speed = speed
        val applySpeed: suspend (Renderer) -> Unit = { it.setPlaybackSpeed(request.speed) }
        val key = findSession(sessionId).key
        mainScope.launch { runWithRetry(key, applySpeed) }
    }
}
