/*
 * Implements the software-decode engine's control actions as small callable objects chosen by a
 * kind number: stop, pause, play, rate and volume changes, a state snapshot, a live-edge seek and
 * a reopen, plus the decode loop's software video path and its admission to software decoding.
 * Position is kept as a base position plus a nanoTime anchor on AudioPlaybackSession, and each
 * play-state or rate change re-bases that pair before touching the audio sink. Decoded software
 * frames are tracked as presentation times in one deque that PlayerPacketCallback fills and
 * SoftwareRenderer reads. SoftwareRenderer's pendingFrames setter links that deque and the
 * end-of-stream callback, so its two callbacks must be set first.
 */
package unnamed

import android.os.PowerManager
import android.util.Log
import android.view.Surface
import dev.beltezo.yl_player_android.YlFfmpegBridge
import dev.beltezo.yl_player_android.YlSoftwareDecodeBudget
import dev.beltezo.yl_player_android.YlSourceLoader
import java.io.Closeable
import java.util.concurrent.ThreadFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

// The software-decode engine's (AudioPlaybackSession's) control bodies and small parts.

enum class RenderDecision { WAIT, PRESENT }

typealias TrackConstraints = BatchValues
typealias BufferPolicy = LoadParams.Buffering
typealias VideoSurface = RenderTarget

/** Presentation times of frames waiting to be shown, oldest first. */
class TimestampQueue {
    /**
     * Times in µs; the oldest is at the front.
     */
    val timestamps = ArrayDeque<Long>()

    fun advance() {
        // On an empty queue this does nothing rather than throw.
        timestamps.removeFirstOrNull()
    }
}

/** The decoder kind a codec support reports, for the host's info. */
fun CodecSupport.decoderKind(): DecoderKind? = when (this) {
    // Any other support, such as UNSUPPORTED, reports no decoder kind.
    CodecSupport.HARDWARE -> DecoderKind.HARDWARE
    CodecSupport.SOFTWARE -> DecoderKind.SOFTWARE
    else -> null
}

/** Kind 0: stop; 1: pause; 2: play; 3: the state a replacement engine is given; 4: go to the live edge. */
class SessionOperation<T>(val session: AudioPlaybackSession, unused: Any?, val kind: Int) : suspend (CoroutineScope) -> T {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): T {
        // Read once; when there is no sink only the session's own clock fields change.
        val sink = session.audioSink
        when (kind) {
            0, 1 -> {
                // Stop and pause freeze the position: the value reached is stored both as the
                // position and as the base, so reads before the next play return it unchanged.
                session.positionUs = session.currentPositionUs()
                session.basePositionUs = session.positionUs
                session.playing = false
                if (sink != null) {
                    sink.playing = false
                    // The AudioTrack is paused before syncAnchor, so the anchor is taken from a
                    // track that no longer advances.
                    sink.audioTrack?.let { it.pause(); sink.syncAnchor(it) }
                    // The clock holds still while paused.
                    sink.rate = 0f
                }
                // Stop cancels the decode loop without publishing anything; pause keeps the loop
                // and publishes PAUSED.
                if (kind == 0) session.decodeJob?.cancel() else session.publishInfo(PlaybackStateEnum.PAUSED, true)
            }
            2 -> {
                // Play starts the fallback clock from the stored position at the present nanoTime.
                session.basePositionUs = session.positionUs
                session.clockAnchorNanos = System.nanoTime()
                session.playing = true
                if (sink != null) {
                    sink.playing = true
                    // Restores the rate that pause set to 0 from the sink's stored playbackRate,
                    // which SessionValueOperation kind 0 keeps current even while paused.
                    sink.rate = sink.playbackRate
                    sink.audioTrack?.let { it.play(); sink.startPlayback(it) }
                }
                // The decode loop starts only after the sink plays, then PLAYING is published.
                session.startDecodeLoop()
                session.publishInfo(PlaybackStateEnum.PLAYING, true)
            }
            3 -> {
                val progress = session.progressSnapshot()
                // Index 2 names the track ffmpeg-audio-2; a negative index gives null.
                val audio = session.selectedAudioIndex.takeIf { it >= 0 }?.let { "ffmpeg-audio-$it" }
                // The fourth flag is the inverse of playing, and an unknown duration becomes 0.
                return SourceList(
                    StateInfo(null, 0), progress.position, false, !session.playing, session.volume, session.playbackRate, audio,
                    null, null, null, progress.duration ?: 0L, progress.bufferedPosition, progress.live,
                ) as T
            }
            else -> {
                // Seeks to the stream's duration when it is positive, otherwise to 0, and
                // republishes the current play or pause state.
                val end = session.requireDecoder().info.durationUs
                session.seekDecoder(if (end > 0L) end else 0L)
                session.publishInfo(if (session.playing) PlaybackStateEnum.PLAYING else PlaybackStateEnum.PAUSED, true)
            }
        }
        // Only kind 3 returns a value; every other kind returns Unit cast to T, so callers of
        // those kinds must use T = Unit or face a ClassCastException where they use the result.
        return Unit as T
    }
}

/** Kind 0: playback rate; 1: volume. */
class SessionValueOperation(val session: AudioPlaybackSession, val value: Double, unused: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val sink = session.audioSink
        if (kind == 0) {
            // The fallback clock restarts from the position reached at the old rate.
            session.basePositionUs = session.currentPositionUs()
            session.clockAnchorNanos = System.nanoTime()
            session.playbackRate = value
            if (sink != null) {
                sink.playbackRate = value.toFloat()
                sink.audioTrack?.let { sink.applyRate(it) }
                // While paused the sink's clock rate stays 0; the new playbackRate takes effect
                // when play restores rate from it.
                if (!session.playing) sink.rate = 0f
            }
        } else {
            // The session keeps volume as a Double, while the sink and AudioTrack get it as a
            // Float.
            session.volume = value
            if (sink != null) {
                sink.volume = value.toFloat()
                sink.audioTrack?.setVolume(value.toFloat())
            }
        }
    }
}

/** Kind 5: opens the source again and resumes at the position reached. */
class SessionJob(val session: AudioPlaybackSession, unused: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // Position and render target are captured before anything is torn down, so the reopen
        // resumes at that position and reattaches that target.
        val position = session.currentPositionUs()
        val target = session.renderTarget
        // The decode loop is cancelled first, then the sink and native decoder are closed and
        // cleared.
        session.decodeJob?.cancel()
        session.audioSink?.close()
        session.audioSink = null
        session.decoder?.let { YlFfmpegBridge.close(it.handle) }
        session.decoder = null
        // These flags go back to their starting values so the reopen behaves like a first open at
        // the saved position.
        session.failed = false
        session.positionUs = position
        session.startSeekDone = false
        (YlSourceLoader(session, null) as suspend CoroutineScope.() -> Unit)(scope)
        // Skipped when no render target was attached before the reopen.
        if (target != null) (SuspendTask(target, session, null, 7) as suspend CoroutineScope.() -> Unit)(scope)
    }
}

/** Kind 9: seeks the demuxer to a position in µs; false when it refuses. */
class DecoderSeeker(val kind: Int) : (NativeDecoder, Long) -> Boolean {
    /**
     * Passes the decoder's native handle and a µs position to the native seek.
     */
    override fun invoke(decoder: NativeDecoder, positionUs: Long): Boolean = YlFfmpegBridge.seek(decoder.handle, positionUs)
}

/** Kind 16: the surface a render target is drawn through (made from its texture once); 17: that surface let go. */
class SessionFunction(val kind: Int) : (RenderTarget) -> Surface? {
    override fun invoke(target: RenderTarget): Surface? {
        // Kind 17 releases and forgets the surface; every other kind gets or creates it.
        if (kind == 17) {
            target.surface?.release()
            target.surface = null
            return null
        }
        // Made once from the target's texture and cached on the target, so repeated calls return
        // the same Surface until kind 17 clears it.
        return target.surface ?: Surface(target.textureEntry.surfaceTexture()).also { target.surface = it }
    }
}

/** Kind 3: the session's one decoder thread. */
class DecoderThreadFactory(val kind: Int, val session: AudioPlaybackSession) : ThreadFactory {
    /**
     * A track key id of a gives the name yl-ffmpeg-decoder-a; a daemon thread does not keep the
     * JVM alive on its own.
     */
    override fun newThread(r: Runnable): Thread = Thread(r, "yl-ffmpeg-decoder-${session.trackKey.id}").apply { isDaemon = true }
}

/** The software video path of the decode loop: frames decoded and waiting (their times in µs). */
class SoftwareRenderer {
    lateinit var renderFrame: PlayerPacketCallback
    lateinit var secondaryFrameCallback: PlayerPacketCallback
    lateinit var onEndOfStream: Runnable
    /**
     * The initial empty deque is assigned directly, without running the setter below.
     */
    var pendingFrames: ArrayDeque<Long> = ArrayDeque()
        set(value) {
            // Set last by the decode loop: the decoding callbacks queue onto it from then on.
            field = value
            // The same deque object becomes PlayerPacketCallback's queue, so frames it appends are
            // what hasFrameFor sees; renderFrame and onEndOfStream must both be set before this,
            // or the lateinit read throws.
            renderFrame.pending = value
            (onEndOfStream as? PlayerCallback)?.decode = renderFrame
        }

    /** Whether a decoded frame is due at the position. */
    fun hasFrameFor(positionUs: Long): Boolean = pendingFrames.firstOrNull()?.let { it - positionUs <= 12000L } ?: false
}

/** Kind 0: decodes a video packet in software (null: the end of the input); kind 1: shows the oldest decoded frame. */
class PlayerPacketCallback(val player: AudioPlaybackSession, val kind: Int) {
    var pending = ArrayDeque<Long>()

    fun onPacket(packet: PendingFrame?) {
        // Both kinds need the decoder's native handle.
        val handle = player.requireDecoder().handle
        if (kind == 1) {
            // The host is told of a frame only when the native render reports that it drew one.
            if (YlFfmpegBridge.nativeRenderSoftwareVideoFrame(handle)) player.onFrameRendered(1)
            return
        }
        // The count decodeVideo returns is compared with the queue's size before the call: with 3
        // queued and 5 returned, two entries with this packet's time are appended, and a result
        // not above 3 appends nothing.
        val before = pending.size
        val after = YlFfmpegBridge.decodeVideo(handle, packet)
        // A frame takes its packet's time; frames given out at the end follow the last one.
        val pts = packet?.ptsUs ?: (pending.lastOrNull() ?: player.currentPositionUs())
        repeat(after - before) { pending.addLast(pts) }
    }
}

/** Kind 2: the end of the input: the software decoder gives out the frames it still holds. */
class PlayerCallback(val player: AudioPlaybackSession, val kind: Int) : Runnable {
    lateinit var decode: PlayerPacketCallback

    /**
     * Signals end of input by decoding a null packet; decode is set by SoftwareRenderer's
     * pendingFrames setter and throws if read earlier.
     */
    override fun run() = decode.onPacket(null)
}

/** The playback position (ms) and duration (ms, null when unknown), as the decode loop reports them. */
class ProgressEvent(@JvmField val positionMs: Long, @JvmField val durationMs: Long?) : YlEngineEvent()

// Kind 2 of SessionEventCoroutine (a player's media released under its lock) reads these of the player.

val Session.releaseLock: Mutex get() = mutex

/** The engine held, closed by releasing it. */
val MediaHolder.resource: Closeable get() = Closeable { renderer.prepareAsync() }

/** The player lets go of a released resource: its lease ends. */
fun Session.detach(resource: Closeable): Job = leases.scope.launch { leases.release(playerId.toString()) }

/** The player holds no source any more. */
fun Session.finishRelease() {
    // Only clears the player's references; releasing the engine is left to the callers that hold
    // it.
    currentSession = null
    activeTrackHolder = null
    sourceReady = false
}

/** The device as the software decoder's admission saw it: manufacturer/model and the app's digest. */
class DeviceFingerprint(@JvmField val hardware: String, @JvmField val digestHex: String)

/** Kind 13: the device's power manager, asked whether the device saves power. */
class PowerManagerHolder(val kind: Int, val manager: PowerManager?) {
    /**
     * Without a PowerManager this reports false, so power saving never blocks admission.
     */
    fun savingPower(): Boolean = manager?.isPowerSaveMode ?: false
}

/**
 * The session's software-decode admission (its lazy resource): a video stream is decoded in software
 * only up to 1920x1088 and while the device does not save power; each admitted decoder holds a budget
 * of its pending frames (the decode loop keeps up to 30) in the process's shared pool.
 */
class AppFingerprintResult(@JvmField val fingerprint: DeviceFingerprint?, @JvmField val power: PowerManagerHolder) {
    @JvmField val pool = SoftwareDecoderPool()

    fun isAdmitted(stream: StreamInfo): Boolean =
        stream.type == StreamType.VIDEO && stream.width.toLong() * stream.height <= 1920L * 1088 && !power.savingPower()

    /**
     * Each admitted call builds a new entry; a refused stream gets null.
     */
    fun lookup(stream: StreamInfo): DecoderEntry? = if (isAdmitted(stream)) pool.acquire(stream) else null
}

/** A software decoder's place: the budget its decoded frames are held in. */
class DecoderEntry(@JvmField val budget: YlSoftwareDecodeBudget)

class SoftwareDecoderPool {
    fun acquire(stream: StreamInfo): DecoderEntry {
        // Sized at 1.5 bytes per pixel: 1920x1080 gives 3,110,400 bytes per frame, and the byte
        // limit for 32 frames is 99,532,800.
        val frameBytes = stream.width.toLong() * stream.height * 3 / 2
        return DecoderEntry(YlSoftwareDecodeBudget(DecodeBudgetLimits(frameBytes * 32, 32, 64L), DecodeBudgetPool.DEFAULT))
    }

    /**
     * Closing the budget ends the entry; a new acquire builds a fresh one.
     */
    fun release(entry: DecoderEntry) = entry.budget.close()
}

/**
 * Kind 25: how a video stream is decoded: HARDWARE when a hardware decoder takes it, else SOFTWARE
 * when admitted, else UNSUPPORTED (select); check asks the same after the hardware decoder failed.
 */
class DecodePathSelector(val admitted: (StreamInfo) -> Any?, val kind: Int, val hardware: (StreamInfo) -> Any?) {
    fun select(stream: StreamInfo): CodecSupport = when {
        // Hardware is asked first; each result counts only when it is exactly true, so null or a
        // non-Boolean counts as no.
        hardware(stream) == true -> CodecSupport.HARDWARE
        admitted(stream) == true -> CodecSupport.SOFTWARE
        else -> CodecSupport.UNSUPPORTED
    }

    /**
     * Gives the same answer as select; paired with DecoderLimits as the hardware check, it falls
     * through to admission.
     */
    fun check(stream: StreamInfo): CodecSupport = select(stream)
}

/** Kind 15: no hardware decoder (one already failed). */
class DecoderLimits(val kind: Int) : (StreamInfo) -> Boolean {
    /**
     * Always false, whatever the stream.
     */
    override fun invoke(stream: StreamInfo): Boolean = false
}

/** Sizes a surface to the video: its buffers are made again at its texture's new default size. */
object SurfaceSizing {
    @JvmStatic
    fun resize(surface: Surface, width: Int, height: Int) {
        surface.allocateBuffers()
    }
}

/** Kind 23: while the source opens, a release interrupts the thread blocked in the open. */
class OpenWatchdog(val session: AudioPlaybackSession, unused: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    /**
     * Captures the thread that constructs this object, so it must be built on the thread that will
     * block in the open.
     */
    private val opener = Thread.currentThread()

    override suspend fun invoke(scope: CoroutineScope) {
        // Polls every 10 ms; if the coroutine is cancelled first, delay throws
        // CancellationException and the interrupt never happens.
        while (!session.released) delay(10L)
        opener.interrupt()
    }
}
