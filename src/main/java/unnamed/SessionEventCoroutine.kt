/*
 * Runs one coroutine body chosen by a kind code: logging a session start event, running a
 * packet-driven audio/video playback loop, or releasing a session's media under its lock. Each
 * secondary constructor fills only the fields its branch reads, so the non-null assertions in
 * invoke hold only while the primary constructor stays private. The playback loop reads packets,
 * sends audio to the sink and video to a queue or software renderer, clears its buffers whenever
 * the seek generation changes, and completes only after the audio track has played out.
 */
package unnamed

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.yield

/**
 * Coroutine body shared by three launches: logging a session start event,
 * running the audio/video playback loop of an [AudioPlaybackSession], and
 * releasing the media held by a [Session].
 */
internal class SessionEventCoroutine private constructor(
    private val kind: Int,
    private val publisher: SessionEventPublisher?,
    private val details: SessionDetails?,
    private val audioSession: AudioPlaybackSession?,
    private val session: Session?,
    private val token: Token?,
    private val holder: MediaHolder?,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Kind 2 selects release; token and holder may be null, and release skips the step for
     * whichever is missing.
     */
    constructor(session: Session, token: Token?, holder: MediaHolder?) :
        this(2, null, null, null, session, token, holder)

    /**
     * Kind 1 selects the playback loop.
     */
    constructor(audioSession: AudioPlaybackSession) :
        this(1, null, null, audioSession, null, null, null)

    /**
     * Kind 0 selects session start logging.
     */
    constructor(publisher: SessionEventPublisher, details: SessionDetails) :
        this(0, publisher, details, null, null, null, null)

    override suspend fun invoke(scope: CoroutineScope) {
        // Any kind other than 0 or 1 falls through to release; the three constructors only produce
        // 0, 1 or 2.
        when (kind) {
            0 -> logSessionStart(publisher!!, details!!)
            1 -> scope.runPlayback(audioSession!!)
            else -> release(session!!, token, holder)
        }
    }
}

private suspend fun logSessionStart(publisher: SessionEventPublisher, details: SessionDetails) {
    // Returns before fetching the installation ID, so nothing is built or logged when the
    // publisher declines.
    if (!publisher.shouldLogSession()) {
        return
    }
    val installationId = InstallationId.fetch(publisher.installations)
    val app = publisher.app
    val settings = publisher.settings
    val subscribers = SubscriberRegistry.subscribers()

    val performance = subscribers[SubscriberName.PERFORMANCE]
    // Each subscriber maps to one of three states: not installed when absent from the registry,
    // otherwise enabled or disabled by its own flag.
    val performanceState = when {
        performance == null -> DataCollectionState.COLLECTION_SDK_NOT_INSTALLED
        performance.subscriber.isDataCollectionEnabled() -> DataCollectionState.COLLECTION_ENABLED
        else -> DataCollectionState.COLLECTION_DISABLED
    }
    val crashlytics = subscribers[SubscriberName.CRASHLYTICS]
    val crashlyticsState = when {
        crashlytics == null -> DataCollectionState.COLLECTION_SDK_NOT_INSTALLED
        crashlytics.subscriber.isDataCollectionEnabled() -> DataCollectionState.COLLECTION_ENABLED
        else -> DataCollectionState.COLLECTION_DISABLED
    }
    val status = DataCollectionStatus(performanceState, crashlyticsState, settings.samplingRate())
    val info = SessionInfo(
        details.sessionId,
        details.firstSessionId,
        details.sessionIndex,
        details.eventTimestampUs,
        status,
        installationId.id,
        installationId.token,
    )
    val event = SessionEvent(info, SessionEvents.applicationInfo(app))
    // Only RuntimeException is caught and logged, so other throwables from the logger reach the
    // caller.
    try {
        publisher.eventLogger.log(event)
        Log.d("FirebaseSessions", "Successfully logged Session Start event.")
    } catch (e: RuntimeException) {
        Log.e("FirebaseSessions", "Error logging Session Start event to DataTransport: ", e)
    }
}

private suspend fun CoroutineScope.runPlayback(player: AudioPlaybackSession) {
    try {
        // Holds video packets for the non-software path; the software renderer keeps its own
        // pending frames.
        val queue = ArrayDeque<PendingFrame>()
        val software = if (player.supportState == CodecSupport.SOFTWARE) {
            val renderFrame = PlayerPacketCallback(player, 0)
            val secondaryFrameCallback = PlayerPacketCallback(player, 1)
            val onEndOfStream = PlayerCallback(player, 2)
            SoftwareRenderer().apply {
                this.renderFrame = renderFrame
                this.secondaryFrameCallback = secondaryFrameCallback
                this.onEndOfStream = onEndOfStream
                pendingFrames = ArrayDeque()
            }
        } else {
            null
        }
        // Snapshot of the seek generation; a mismatch later means a seek happened after this work
        // was queued.
        var generation = player.seekGeneration

        // Ends on scope cancellation or player release; while paused it polls every 10 ms.
        while (isActive && !player.released) {
            if (!player.playing) {
                delay(10L)
                continue
            }
            // A seek happened: drop everything queued for the old position
            if (generation != player.seekGeneration) {
                queue.clear()
                software?.pendingFrames?.clear()
                generation = player.seekGeneration
            }

            val sink = player.audioSink
            // While the sink still holds a pending buffer, no new packet is read: each pass
            // drains, presents due frames, and sleeps 2 ms when nothing was written so the loop
            // does not spin.
            if (sink != null && sink.pending.buffer != null) {
                // Re-reads audioSink, so a sink cleared meanwhile yields 0 written.
                val written = player.audioSink?.drainPending() ?: 0
                player.presentDueFrames(queue)
                if (software != null) {
                    player.setVideoReady(software.hasFrameFor(player.currentPositionUs()))
                }
                player.lastPositionUs = player.currentPositionUs()
                if (written == 0) {
                    delay(2L)
                } else {
                    yield()
                }
                continue
            }

            val packet = player.packetSource().readPacket()
            // A null packet is end of input; the steps below flush video, wait for audio, then
            // report completion.
            if (packet == null) {
                // End of input: flush the queued video packets until one is refused
                while (queue.isNotEmpty() && player.playing) {
                    if (!player.presentFrame(queue.first(), generation)) {
                        break
                    }
                    queue.removeFirst()
                }
                // A seek or release during the flush restarts the loop instead of completing.
                if (generation != player.seekGeneration || player.released) {
                    continue
                }
                val videoRenderer = player.videoRenderer
                if (videoRenderer != null) {
                    // The hardware decoder gives out the frames it still holds.
                    if (videoRenderer.signalEndOfStream()) player.onFrameRendered(1)
                    player.setVideoReady(videoRenderer.isReady())
                }
                if (software != null) {
                    software.onEndOfStream.run()
                    while (software.pendingFrames.size > 0 && player.playing) {
                        if (generation != player.seekGeneration) {
                            break
                        }
                        player.drainSoftwareFrames(software, generation)
                    }
                }
                // Wait until the audio track has played everything written to it
                while (player.playing && !player.released && generation == player.seekGeneration) {
                    val audioSink = player.audioSink ?: break
                    val track = audioSink.audioTrack
                    if (track == null ||
                        (track.playbackHeadPosition.toLong() and 0xffffffffL) >= audioSink.writtenFrames
                    ) {
                        break
                    }
                    delay(2L)
                }
                // A pause, release or seek during the drain wait skips completion and lets the
                // outer loop decide.
                if (!player.playing || player.released) {
                    continue
                }
                if (generation != player.seekGeneration) {
                    continue
                }
                // Completion stops both player and sink, pauses the track, publishes COMPLETED and
                // returns, ending this coroutine.
                player.playing = false
                val audioSink = player.audioSink
                if (audioSink != null) {
                    audioSink.playing = false
                    audioSink.audioTrack?.pause()
                }
                player.publishInfo(PlaybackStateEnum.COMPLETED, true)
                return
            }

            // Audio packets go straight to the sink; each one also advances video presentation
            // against the new audio position.
            if (packet.trackIndex == player.selectedAudioIndex) {
                player.audioSink?.write(packet)
                player.presentDueFrames(queue)
                if (software != null) {
                    player.setVideoReady(software.hasFrameFor(player.currentPositionUs()))
                }
            } else {
                val videoTrack = player.videoStream
                if (videoTrack != null && packet.trackIndex == videoTrack.index) {
                    if (software != null) {
                        // Keep at most 30 frames pending in the software renderer
                        while (software.pendingFrames.size >= 30 && generation == player.seekGeneration) {
                            player.drainSoftwareFrames(software, generation)
                        }
                        if (generation == player.seekGeneration && !player.released) {
                            software.renderFrame.onPacket(packet)
                        }
                        // Skips the progress dispatch below for software-rendered video packets.
                        continue
                    }
                    queue.addLast(packet)
                    player.presentDueFrames(queue)
                    // On the hardware path, at 31 queued the oldest packet is presented; if
                    // refused it stays, so the queue can keep growing.
                    if (queue.size > 30) {
                        if (player.presentFrame(queue.first(), generation)) {
                            queue.removeFirst()
                        }
                    }
                }
            }

            // Progress is dispatched once per handled packet, then yield lets other coroutines
            // run.
            player.lastPositionUs = player.currentPositionUs()
            player.dispatchProgress(ProgressEvent(player.progressPosition(), player.progressDuration()))
            yield()
        }
    } catch (e: CancellationException) {
        // Cancellation simply ends the loop
    } catch (e: Throwable) {
        // Any other error is handed to the player instead of propagating.
        player.fail(e)
    }
}

/**
 * Holds the session's release lock for the whole sequence: wait for the pending task, close and
 * detach the resource, then finish.
 */
private suspend fun release(session: Session, token: Token?, holder: MediaHolder?) {
    val lock = session.releaseLock
    lock.lock()
    try {
        if (token != null) {
            try {
                // Failures of the awaited task are ignored so the release still proceeds.
                token.task.join()
            } catch (e: Throwable) {
                // A failed pending task does not stop the release
            }
        }
        if (holder != null) {
            val resource = holder.resource
            // A close failure is reported but does not skip detaching the resource.
            val error = runCatching { resource.close() }.exceptionOrNull()
            if (error != null) {
                ErrorReporter(25).report(error, null)
            }
            session.detach(resource).join()
        }
        // Runs even with no token or holder.
        session.finishRelease()
    } finally {
        // Unlocked in finally so a failure in detach or finishRelease still frees the lock.
        lock.unlock(null)
    }
}
