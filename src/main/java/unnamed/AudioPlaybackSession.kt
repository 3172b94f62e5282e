/*
 * Plays a media source through a native demuxer reached via YlFfmpegBridge. Video frames are
 * queued into a MediaCodec-style renderer and audio goes to a sink. Each suspend Player command
 * switches to a single-thread decoder dispatcher and runs a task object there, so commands run one
 * at a time on the same thread as the decode loop that startDecodeLoop launches. Frames are paced
 * by awaitPresentationTime against currentPositionUs, which takes the clock from the audio sink
 * when it can, and otherwise from a wall-clock anchor. Every resetTo bumps seekGeneration, which
 * ends waits begun before it; events leave through emit on a scope built on the caller's callback
 * context.
 */
package unnamed

import android.content.Context
import android.media.MediaCodec
import android.os.SystemClock
import dev.beltezo.yl_player_android.YlSourceLoader
import dev.beltezo.yl_player_android.YlFfmpegBridge
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * transport is optional; when it is null, loadMetrics reports no byte count. defaults supplies the
 * codec flags when config has none.
 */
class AudioPlaybackSession(
    @JvmField
    val context: Context,
    @JvmField
    val trackKey: TrackKey,
    @JvmField
    val request: MediaRequest,
    @JvmField
    val config: LoadParams,
    defaults: Defaults,
    callbackContext: CoroutineContext,
    @JvmField
    val transport: Transport?,
) : Player {
    /**
     * Set only by fail, and nothing here clears it, so at most one error event is emitted per
     * session.
     */
    @JvmField
    var failed: Boolean = false
    /**
     * While false, awaitPresentationTime polls every 10 ms and the wall-clock fallback in
     * currentPositionUs stops advancing.
     */
    @JvmField
    @Volatile
    var playing: Boolean = false
    /**
     * Set by prepareAsync; it ends every presentation wait and keeps fail from emitting.
     */
    @JvmField
    @Volatile
    var released: Boolean = false
    /**
     * System.nanoTime taken at the last resetTo; 0 means no anchor, so currentPositionUs falls
     * back to positionUs.
     */
    @JvmField
    var clockAnchorNanos: Long = 0L
    /**
     * Cleared by resetTo, so the first frame after each seek records a new time and can emit
     * FirstFrameEvent again.
     */
    @JvmField
    var firstFrameRendered: Boolean = false
    /**
     * SystemClock.elapsedRealtime of the first rendered frame; 0 makes loadMetrics report a null
     * first-frame duration.
     */
    @JvmField
    var firstFrameTimeMs: Long = 0L
    @JvmField
    var startTimeMs: Long = 0L
    /**
     * 0 means not prepared yet, and loadMetrics then reports a null prepare duration.
     */
    @JvmField
    var preparedTimeMs: Long = 0L
    /**
     * Incremented by resetTo; waits capture the value and give up once it differs.
     */
    @JvmField
    var seekGeneration: Long = 0L
    @JvmField
    var startSeekDone: Boolean = false
    @JvmField
    var listener: ((Any?, Any?) -> Any?)? = null
    /**
     * Null until prepare has run; requireDecoder throws IllegalStateException while it is null.
     */
    @JvmField
    var decoder: NativeDecoder? = null
    @JvmField
    var videoStream: StreamInfo? = null
    @JvmField
    var audioStream: StreamInfo? = null
    @JvmField
    var formatName: String? = null
    @JvmField
    var decoderName: String? = null
    @JvmField
    var videoRenderer: VideoDecoder? = null
    @JvmField
    var audioSink: AudioSink? = null
    @JvmField
    var renderTarget: RenderTarget? = null
    @JvmField
    var rendererInfo: SurfaceInfo? = null
    @JvmField
    var decodeJob: Job? = null

    @JvmField
    val decoderOptions: Function1<*, *> = CodecSelectionTask(config, 2, defaults)
    /**
     * A false result makes seekDecoder raise SEEK_FAILED instead of resetting.
     */
    @JvmField
    val seekHandler: (NativeDecoder, Long) -> Boolean = DecoderSeeker(9)
    @JvmField
    val primaryCallback: Function1<*, *> = SessionFunction(16)
    @JvmField
    val secondaryCallback: Function1<*, *> = SessionFunction(17)
    @JvmField
    val lazyResource: LazyValue = LazyValue(AppFingerprintProvider(this, 0)::call)
    /**
     * SupervisorJob keeps one failing event coroutine from cancelling the others.
     */
    @JvmField
    val eventScope: CoroutineScope = CoroutineScope(SupervisorJob() + callbackContext)

    // All decoder work runs on one dedicated thread.
    @JvmField
    val decoderDispatcher: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor(DecoderThreadFactory(3, this)).asCoroutineDispatcher()
    /**
     * Decode loop and release tasks run here; the SupervisorJob means one failed child does not
     * cancel the scope.
     */
    @JvmField
    val decoderScope: CoroutineScope = CoroutineScope(SupervisorJob() + decoderDispatcher)
    @JvmField
    var supportState: CodecSupport = CodecSupport.UNSUPPORTED
    /**
     * Reported through decoderKind() in publishInfo.
     */
    @JvmField
    var dynamicRange: CodecSupport = CodecSupport.UNKNOWN
    /**
     * Codec flags in config override the defaults; HARDWARE_REQUIRED allows no software decode.
     */
    @JvmField
    val decoderPreference: CodecInfoFlags? = config.codecFlags ?: defaults.codecFlags
    @JvmField
    val bufferPolicy: BufferPolicy = config.buffering
    /**
     * startPosition is multiplied by 1000 into microseconds, e.g. 2500 becomes 2,500,000; null
     * starts at 0.
     */
    @JvmField
    var positionUs: Long = config.startPosition?.let { it * 1000L } ?: 0L
    /**
     * Position at the moment of clockAnchorNanos; the wall-clock fallback adds scaled elapsed time
     * to it.
     */
    @JvmField
    var basePositionUs: Long = positionUs
    @JvmField
    var playbackRate: Double = 1.0
    @JvmField
    var volume: Double = 1.0
    /**
     * -1 matches no stream index, so publishInfo marks no audio track as selected.
     */
    @JvmField
    var selectedAudioIndex: Int = -1

    /**
     * Runs operation mode 1 on the decoder thread and suspends until it finishes.
     */
    override suspend fun pause() {
        withContext(decoderDispatcher, SessionOperation<Unit>(this, null, 1))
    }

    /**
     * Waits until [ptsUs] is due on the playback clock. Returns false when the session is
     * released or a newer seek replaced [generation].
     */
    suspend fun awaitPresentationTime(ptsUs: Long, generation: Long): Boolean {
        // Returns false as soon as the session is released or a reset has moved seekGeneration
        // past generation.
        while (!released && generation == seekGeneration) {
            if (playing) {
                // Long.MIN_VALUE marks a frame with no timestamp, which is presented at once.
                if (ptsUs != Long.MIN_VALUE) {
                    val position = currentPositionUs()
                    // Frames more than 12 ms ahead of the clock have to wait.
                    if ((if (ptsUs != Long.MIN_VALUE && ptsUs - position > 12000L) RenderDecision.WAIT else RenderDecision.PRESENT) != RenderDecision.PRESENT) {
                        // Sleeps the remaining lead in milliseconds, clamped to 1–20, then
                        // rechecks pause and seek state. A frame 50 ms ahead sleeps 20 ms; one 13
                        // ms ahead sleeps 13 ms; one 12 ms ahead is presented.
                        delay(((ptsUs - currentPositionUs()) / 1000L).coerceIn(1L, 20L))
                        continue
                    }
                }
                return true
            }
            delay(10L)
        }
        return false
    }

    suspend fun stopInternal() {
        withContext(decoderDispatcher, SessionOperation<Unit>(this, null, 0))
    }

    /**
     * Picks the first available clock: the audio sink's played frames, then the wall-clock anchor
     * while playing, then the stored positionUs.
     */
    fun currentPositionUs(): Long {
        val sink = audioSink
        if (sink != null) {
            val format = sink.format
            val track = sink.audioTrack
            var position: Long? = null
            // Needs an AudioTrack, a set base timestamp and a positive sample rate; otherwise
            // position stays null and a fallback is used.
            if (track != null && sink.basePtsUs != Long.MIN_VALUE && format.sampleRate > 0) {
                // The head position is a 32-bit count; masking reads it as unsigned, so it stays
                // positive after passing Int.MAX_VALUE.
                val playedFrames = track.playbackHeadPosition.toLong() and 0xffffffffL
                if (!sink.smoothClock) {
                    // E.g. 48,000 played frames at 48,000 Hz with basePtsUs 1,000,000 gives
                    // 2,000,000 µs.
                    position = playedFrames * 1000000L / format.sampleRate + sink.basePtsUs
                } else {
                    // An anchorNanos of 0 means no anchor yet; syncAnchor sets one from the track
                    // before it is used.
                    if (sink.anchorNanos == 0L) {
                        sink.syncAnchor(track)
                    }
                    val nanoTime = System.nanoTime()
                    var estimated = sink.basePtsUs
                    val sampleRate = format.sampleRate
                    val anchorFrames = sink.anchorFrames
                    val anchorNanos = sink.anchorNanos
                    val rate = sink.rate
                    val writtenFrames = sink.writtenFrames
                    if (sampleRate > 0) {
                        val base = estimated
                        val anchoredUs = anchorFrames * 1000000L / sampleRate + base
                        val elapsedNanos = nanoTime - anchorNanos
                        // Anchor time plus elapsed time times rate, clamped between base and the
                        // end of written audio. With 48,000 Hz, anchorFrames 24,000, base 0 and
                        // 100 ms elapsed at rate 1.0, this is 500,000 + 100,000 = 600,000 µs. With
                        // 28,800 frames written, the cap is also 600,000.
                        estimated = (anchoredUs + ((if (elapsedNanos < 0L) 0L else elapsedNanos) / 1000L * rate).toLong())
                            .coerceIn(base, writtenFrames * 1000000L / sampleRate + base)
                    }
                    // Re-anchor once the estimate reaches the end of the written audio.
                    val endFrames = sink.writtenFrames
                    // Hitting the cap moves the anchor to the written end at the current time.
                    if (estimated == endFrames * 1000000L / format.sampleRate + sink.basePtsUs) {
                        sink.anchorFrames = endFrames
                        sink.anchorNanos = nanoTime
                    }
                    position = estimated
                }
            }
            if (position != null) {
                return position
            }
        }
        // E.g. base 1,000,000 µs, 500 ms elapsed, rate 2.0 gives 2,000,000 µs.
        if (playing && clockAnchorNanos != 0L) {
            return basePositionUs + ((System.nanoTime() - clockAnchorNanos) / 1000L * playbackRate).toLong()
        }
        // Paused or never anchored: the last stored position.
        return positionUs
    }

    /**
     * Renders from the head of the queue without suspending and stops at the first frame more than
     * 12 ms ahead, which stays queued with everything behind it.
     */
    fun presentDueFrames(frames: ArrayDeque<PendingFrame>) {
        while (!frames.isEmpty()) {
            val pts = frames.first().ptsUs
            val position = currentPositionUs()
            if ((if (pts != Long.MIN_VALUE && pts - position > 12000L) RenderDecision.WAIT else RenderDecision.PRESENT) == RenderDecision.WAIT) {
                break
            }
            renderFrame(frames.removeFirst())
        }
    }

    /**
     * Launches delivery on eventScope and returns without waiting for it.
     */
    fun emit(event: YlEngineEvent) {
        eventScope.launch(block = SuspendTask(this, event, null, 8) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Calls requireDecoder, so it throws while no decoder is open.
     */
    fun publishInfo(reason: PlaybackStateEnum, started: Boolean) {
        val progress = progressSnapshot()
        val video = videoStream
        val geometry = if (video != null) {
            TrackInfo(video.width.toLong(), video.height.toLong())
        } else {
            null
        }
        // One summary per audio stream, with id "ffmpeg-audio-<index>" and a lowercased codec
        // name; a bitrate of 0 or less is reported as null.
        val audioTracks = requireDecoder().info.streams
            .filter { it.type == StreamType.AUDIO }
            .map { stream ->
                val bitrate = stream.bitrate
                TrackSummary(
                    "ffmpeg-audio-${stream.index}", TrackKind.AUDIO, null, stream.language,
                    stream.codec.name.lowercase(Locale.ROOT), if (bitrate > 0L) bitrate else null, null, null,
                    stream.index == selectedAudioIndex,
                )
            }
        val currentVideo = videoStream
        // At most one video track, the current stream, and it is always marked selected.
        val videoTracks = if (currentVideo != null) {
            val bitrate = currentVideo.bitrate
            listOf(
                TrackSummary(
                    "ffmpeg-video-${currentVideo.index}", TrackKind.VIDEO, null, null,
                    currentVideo.codec.name.lowercase(Locale.ROOT), if (bitrate > 0L) bitrate else null,
                    currentVideo.width.toLong(), currentVideo.height.toLong(), true,
                )
            )
        } else {
            emptyList()
        }
        val info = PlaybackStateInfo(
            reason, progress, geometry, audioTracks, videoTracks, dynamicRange.decoderKind(), decoderName,
            loadMetrics(), started, null, DisplayLabel(null, null),
        )
        emit(PlaybackStateEvent(info))
    }

    /**
     * Does nothing while the previous loop job is active; a finished or cancelled job is replaced.
     */
    fun startDecodeLoop() {
        val job = decodeJob
        if (job != null && job.isActive) {
            return
        }
        decodeJob = decoderScope.launch(block = SessionEventCoroutine(this))
    }

    fun fail(error: Throwable) {
        // Only the first error before release counts. Playback stops, the loop job and native work
        // are cancelled, and then the event is emitted.
        if (!released && !failed) {
            failed = true
            playing = false
            decodeJob?.cancel(null)
            val decoder = this.decoder
            if (decoder != null) {
                decoder.cancellation.cancel()
            }
            // Errors other than DrmException are reported as PLATFORM_FAILURE.
            val code = (error as? DrmException)?.code ?: DrmErrorCode.PLATFORM_FAILURE
            emit(ErrorEvent(code, error))
        }
    }

    fun onFrameRendered(count: Int) {
        // Only the first positive count since the last reset records the time. The event needs
        // rendererInfo; if it is null the flag is still set, so no event follows for this frame
        // run.
        if (count > 0 && !firstFrameRendered) {
            firstFrameRendered = true
            val now = SystemClock.elapsedRealtime()
            firstFrameTimeMs = now
            val info = rendererInfo
            if (info != null) {
                emit(FirstFrameEvent(info, now))
            }
        }
    }

    fun loadMetrics(): MetricSnapshot {
        val bytes = transport?.let { it.bytesTransferred.get() }
        // Durations are measured from startTimeMs; a 0 timestamp means the stage was not reached
        // and gives null.
        val prepareDuration = if (preparedTimeMs > 0L) preparedTimeMs - startTimeMs else null
        val firstFrameDuration = if (firstFrameTimeMs > 0L) firstFrameTimeMs - startTimeMs else null
        return MetricSnapshot(
            prepareDuration, firstFrameDuration, null, null, null, null, null, null, null, null, null,
            bytes,
        )
    }

    suspend fun presentQueued(queue: TimestampQueue, generation: Long) {
        // An empty queue returns at once; if the wait is aborted, the head timestamp stays queued.
        val pts = queue.timestamps.firstOrNull() ?: return
        if (awaitPresentationTime(pts, generation)) {
            queue.advance()
            onFrameRendered(1)
        }
    }

    fun renderFrame(frame: PendingFrame) {
        // Without a renderer the frame is dropped.
        val renderer = videoRenderer ?: return
        val flags = if (frame.isKeyFrame) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
        // After a flush the renderer only accepts input starting at a key frame.
        if (renderer.awaitingKeyFrame) {
            if (flags == 0) {
                return
            }
            renderer.awaitingKeyFrame = false
        }
        // Pending output is drained first; any output or accepted input counts as one rendered
        // frame below.
        var rendered = renderer.drainOutput()
        if (renderer.pendingCodecConfig) {
            // Pending codec config goes in first, with pts 0 and the codec-config flag, ahead of frame data.
            rendered = renderer.queueInput(renderer.codecConfig, 0L, MediaCodec.BUFFER_FLAG_CODEC_CONFIG) || rendered
            renderer.pendingCodecConfig = false
        }
        val data = frame.data
        val pts = frame.ptsUs
        // Negative timestamps, including the Long.MIN_VALUE marker, are queued as 0.
        if (renderer.queueInput(data, if (pts >= 0L) pts else 0L, flags) || rendered) {
            onFrameRendered(1)
        }
    }

    suspend fun presentFrame(frame: PendingFrame, generation: Long): Boolean {
        // On a released session or a stale generation the frame is not rendered, and the caller
        // keeps it.
        if (!awaitPresentationTime(frame.ptsUs, generation)) {
            return false
        }
        renderFrame(frame)
        return true
    }

    fun requireDecoder(): NativeDecoder = checkNotNull(decoder)

    /**
     * Flushes the renderer (only when flushVideo is true), then the audio sink, then the native
     * demuxer, and only then bumps the generation and re-anchors the clocks at position.
     */
    fun resetTo(position: Long, flushVideo: Boolean) {
        if (flushVideo) {
            videoRenderer?.resetForSeek(position)
        }
        audioSink?.flush(position)
        YlFfmpegBridge.nativeFlush(requireDecoder().handle)
        // A new generation ends every wait started before this reset.
        seekGeneration += 1L
        positionUs = position
        basePositionUs = position
        clockAnchorNanos = System.nanoTime()
        firstFrameRendered = false
        firstFrameTimeMs = 0L
    }

    fun seekDecoder(position: Long) {
        val decoder = requireDecoder()
        // On failure nothing is flushed and the position stays as it was.
        if (seekHandler(decoder, position)) {
            resetTo(position, true)
            return
        }
        ErrorReporter.raise(DrmErrorCode.SEEK_FAILED, null)
    }

    fun progressSnapshot(): PlaybackStats {
        val position = currentPositionUs()
        // Negative positions clamp to 0, e.g. -3,000 µs reports 0 ms.
        val positionMs = (if (position < 0L) 0L else position) / 1000L
        val duration = requireDecoder().info.durationUs
        val durationMs = if (duration < 0L) null else duration / 1000L
        // The buffered value is read from the same clock, so it matches the position except for
        // time passing between the two calls.
        val buffered = currentPositionUs()
        val bufferedMs = (if (buffered >= 0L) buffered else 0L) / 1000L
        val seekable = requireDecoder().info.seekable
        val kind = request.streamMode
        val live = kind == StreamMode.LIVE
        // Both live flags come from the same StreamMode.LIVE comparison.
        return PlaybackStats(positionMs, durationMs, bufferedMs, seekable, live, kind == StreamMode.LIVE, null, null)
    }

    override fun prepareAsync(): Job {
        // Setting released first ends all presentation waits before the teardown task runs on the
        // decoder thread. The returned Job is handed to ReleaseTask.
        released = true
        val decoder = this.decoder
        if (decoder != null) {
            decoder.cancellation.cancel()
        }
        val completion = Job()
        decoderScope.launch(block = ReleaseTask(completion, this, null, 15) as suspend CoroutineScope.() -> Unit)
        return completion
    }

    override suspend fun setPlaybackSpeed(speed: Double) {
        withContext(decoderDispatcher, SessionValueOperation(this, speed, null, 0))
    }

    /**
     * Each step below switches to the decoder thread separately, so the decode loop can run
     * between them.
     */
    override suspend fun loadSource(source: SourceList, channel: OutputChannel) {
        // The target is set before the seek, and play or pause comes last, after position, rate
        // and volume are restored. A new engine opens its source first.
        if (decoder == null) prepare()
        configureAndPrepare(channel)
        seekTo(source.position)
        setPlaybackSpeed(source.rate)
        setVolume(source.volume)
        if (!source.paused) {
            play()
        } else {
            pause()
        }
    }

    override suspend fun prepare() {
        // Opens the source on the decoder thread.
        withContext(decoderDispatcher, YlSourceLoader(this, null) as suspend CoroutineScope.() -> Unit)
    }

    override suspend fun reset() {
        withContext(decoderDispatcher, SessionJob(this, null, 5))
    }

    override suspend fun seekTo(position: Long) {
        withContext(decoderDispatcher, SeekCoroutine(position, this, null) as suspend CoroutineScope.() -> Unit)
    }

    override suspend fun selectAudio(name: String) {
        withContext(decoderDispatcher, SuspendTask(name, this, null, 9) as suspend CoroutineScope.() -> Unit)
    }

    override suspend fun attachView() {
    }

    override suspend fun release() {
        pause()
    }

    override suspend fun prepareNext() {
        // For anything other than a LIVE request it raises UNSUPPORTED before switching threads.
        if (request.streamMode != StreamMode.LIVE) {
            ErrorReporter.raise(DrmErrorCode.UNSUPPORTED, null)
        }
        withContext(decoderDispatcher, SessionOperation<Unit>(this, null, 4))
    }

    /**
     * True only once a video stream is known, so an audio-only source never reports ready.
     */
    override fun isReady(): Boolean = videoStream != null

    override suspend fun restart() {
        // Native cancellation is signalled from the calling thread before stopInternal queues onto
        // the decoder thread, which may be busy with the decode loop.
        val decoder = this.decoder
        if (decoder != null) {
            decoder.cancellation.cancel()
        }
        stopInternal()
    }

    override suspend fun play() {
        withContext(decoderDispatcher, SessionOperation<Unit>(this, null, 2))
    }

    override suspend fun currentState(): SourceList =
        withContext(decoderDispatcher, SessionOperation<SourceList>(this, null, 3))

    /**
     * Only checks the current video stream against the limits and raises UNSUPPORTED for each
     * exceeded one; without a video stream nothing is checked.
     */
    override suspend fun setTrackSelection(constraints: TrackConstraints) {
        val video = videoStream
        if (video != null) {
            val maxWidth = constraints.maxWidth
            if (maxWidth != null && video.width > maxWidth) {
                ErrorReporter.raise(DrmErrorCode.UNSUPPORTED, null)
            }
            val maxHeight = constraints.maxHeight
            if (maxHeight != null && video.height > maxHeight) {
                ErrorReporter.raise(DrmErrorCode.UNSUPPORTED, null)
            }
            val maxBitrate = constraints.maxBitrate
            if (maxBitrate != null && video.bitrate > maxBitrate) {
                ErrorReporter.raise(DrmErrorCode.UNSUPPORTED, null)
            }
        }
    }

    override suspend fun configureAndPrepare(channel: OutputChannel) {
        withContext(decoderDispatcher, SuspendTask(channel, this, null, 7) as suspend CoroutineScope.() -> Unit)
    }

    override suspend fun setVolume(level: Double) {
        withContext(decoderDispatcher, SessionValueOperation(this, level, null, 1))
    }

    override suspend fun setQualityLevel(level: Int) {
    }

    override fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Whether the decode loop holds a video frame for the current position. */
    @JvmField
    @Volatile
    var hasVideoFrame: Boolean = false
    @JvmField
    var lastPositionUs: Long = 0L
    /**
     * -1 differs from any clamped position, so the first progress event is always emitted.
     */
    private var lastProgressMs: Long = -1L

    fun setVideoReady(ready: Boolean) {
        hasVideoFrame = ready
    }

    /** The demuxer the decode loop reads packets from. */
    fun packetSource(): NativeDecoder = requireDecoder()

    /** Shows the oldest software-decoded frame once it is due; a stale generation leaves it. */
    suspend fun drainSoftwareFrames(software: SoftwareRenderer, generation: Long) {
        // An empty queue returns without waiting.
        val pts = software.pendingFrames.firstOrNull() ?: return
        if (awaitPresentationTime(pts, generation)) {
            software.pendingFrames.removeFirst()
            // The callback runs only after the timestamp is removed, and only when the wait
            // succeeded.
            software.secondaryFrameCallback.onPacket(null)
        }
    }

    /**
     * Each call builds a full snapshot, so the decoder must be open.
     */
    fun progressPosition(): Long = progressSnapshot().position

    fun progressDuration(): Long? = progressSnapshot().duration

    /** Reports the position whenever its millisecond value changed. */
    fun dispatchProgress(event: ProgressEvent) {
        // E.g. two events at 1,500 ms in a row emit only the first.
        if (event.positionMs != lastProgressMs) {
            lastProgressMs = event.positionMs
            emit(event)
        }
    }

    /**
     * Delegates to play.
     */
    override suspend fun flush() = play()

    override fun cancelPending(): Any? = null

    /**
     * Unlike requireDecoder, this returns false while no decoder is open.
     */
    override fun isSeekable(): Boolean = decoder?.info?.seekable ?: false

    /** The demuxer's subtitle streams are not listed, so no subtitle track can be chosen. */
    override suspend fun selectSubtitle(track: String) {
        ErrorReporter.raise(DrmErrorCode.TRACK_MISSING, null)
    }

    override fun getSurfaceInfo(): Any? = null

    override fun setVideoTrack(track: VideoTrack, time: Long, callback: VideoCallback?): Any? = null

    companion object {
        /**
         * Eight audio codecs are listed.
         */
        @JvmField
        val SUPPORTED_AUDIO_CODECS: Set<AudioCodec> = setOf(
            AudioCodec.AAC,
            AudioCodec.MP3,
            AudioCodec.AC3,
            AudioCodec.EAC3,
            AudioCodec.DTS,
            AudioCodec.FLAC,
            AudioCodec.OPUS,
            AudioCodec.VORBIS,
        )
    }
}
