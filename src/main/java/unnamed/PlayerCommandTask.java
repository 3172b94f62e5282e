/*
 * An Action that runs one command, chosen by an integer code, against the StreamPlayer's
 * PlaybackController. The commands are live-edge resume, status request, play, stop, pause, status
 * snapshot, memory trim, lifecycle events, release and surface attach or detach. Most cases get
 * the session through requireSession. Cases 6, 10, 11 and 14 read playbackController directly and
 * handle a missing session. Each use of exoPlayer re-reads the field and throws an
 * uninitialized-property exception when it is null. Failures go through ErrorReporter.report or
 * Intrinsics.throwIllegalState and make the case return null.
 */
package unnamed;

import android.os.SystemClock;
import android.view.Surface;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one player command, selected by {@code action}, against the player's current session.
 */
public final class PlayerCommandTask implements Action {

    /**
     * Any value outside 0 to 14, negative ones included, runs the default surface-attach branch.
     */
    public final int action;
    public final StreamPlayer playerHolder;

    public PlayerCommandTask(int action, StreamPlayer playerHolder) {
        this.action = action;
        this.playerHolder = playerHolder;
    }

    @Override
    public final Object call() {
        // A case returns Unit.INSTANCE when it completes. It returns null when it reports an
        // error or a check fails. Cases 10 and 12 return a Boolean, case 1 returns the pending
        // result and case 5 returns a PlayerStatus.
        switch (action) {
            case 0: {
                // Resume playback at the live edge, reopening the stream when it is already active.
                PlaybackController session = playerHolder.requireSession();
                // Case 2's low-latency reconnect check requires this gate, so resuming at the live
                // edge makes later plays eligible for reconnects.
                session.lowLatencyGate.enabled = true;
                // For RTMP, an active stream is reopened right away; an inactive one is only
                // flagged for later.
                if (session.isRtmp) {
                    if (session.isPlaybackActive) {
                        session.reopenStream();
                    } else {
                        session.resumeAtLiveEdge = true;
                    }
                } else {
                    // Until a non-RTMP source has finished loading, the player must be ready.
                    // Otherwise NOT_READY is reported and null returned, with resumeAtLiveEdge
                    // left unchanged.
                    if (!session.hasFinishedLoading) {
                        MediaPlayer player = session.exoPlayer;
                        if (player == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                            throw null;
                        }
                        if (!player.isReady()) {
                            ErrorReporter.report(DrmErrorCode.NOT_READY, null);
                            return null;
                        }
                    }
                    if (session.isPlaybackActive) {
                        // Active non-RTMP playback is moved by a seek within the current media
                        // item rather than a reopen, so the pending live-edge flag is cleared.
                        session.resumeAtLiveEdge = false;
                        MediaPlayer player = session.exoPlayer;
                        if (player == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                            throw null;
                        }
                        player.seekTo(player.getCurrentMediaItemIndex(), -9223372036854775807L, false);
                    } else {
                        session.resumeAtLiveEdge = true;
                        // When playback is not active, the flag is set and the state is published
                        // so listeners see the request before playback starts.
                        session.publishState();
                    }
                }
                return Unit.INSTANCE;
            }

            case 1: {
                // Starts a new status request and returns its pending result.
                StreamPlayer holder = playerHolder;
                StatusChannel channel = holder.statusChannel;
                // Any earlier pending result is replaced. The new one is installed before
                // publishState and the watchdog run, and it is the object returned.
                channel.pending = new PendingResult();
                PlaybackController session = holder.requireSession();
                session.publishState();
                session.scheduleTimeoutWatchdog();
                return channel.pending;
            }

            case 2: {
                // Play. A low-latency FLV live stream paused for two seconds or more is reopened,
                // unless the retry limit has been reached.
                PlaybackController playSession = playerHolder.requireSession();
                BandwidthMonitor monitor = playSession.bandwidthMonitor;
                // Low latency requires LOW_LATENCY mode, the gate set by case 0, and a speed of
                // exactly 1.0.
                boolean lowLatency = playSession.latencyMode == LatencyMode.LOW_LATENCY
                        && playSession.lowLatencyGate.enabled && playSession.playbackSpeed == 1.0F;
                boolean flvLive = playSession.streamType == SourceType.HTTP_FLV_LIVE && !playSession.isRtmp;
                long now = SystemClock.elapsedRealtime();
                Long pausedAt = monitor.pausedAtMs;
                // Example: paused at 10000 ms, now 12500 ms gives 2500 ≥ 2000, so a reconnect is
                // needed; at 11500 ms it is not. With no pause recorded there is never a
                // reconnect.
                boolean needsReconnect = lowLatency && flvLive && pausedAt != null && now - pausedAt >= 2000L;
                // At the retry limit (say maxRetries 3 with retryCount 3) RESOURCE_EXHAUSTED is
                // reported and null returned, without touching the player.
                if (needsReconnect && playSession.retryCount >= playSession.settings.networkSettings.maxRetries) {
                    ErrorReporter.report(DrmErrorCode.RESOURCE_EXHAUSTED, null);
                } else {
                    // Pending retries are cancelled and the focus manager is told of the play
                    // before playback starts. For a reconnect, retryCount is incremented before
                    // reopenStream.
                    playSession.cancelRetryCallbacks();
                    playSession.focusManager.nextAction(FocusEvent.USER_PLAY);
                    if (!playSession.isPlaybackActive) {
                        playSession.startPlayback();
                    }
                    playSession.checkMediaPlayer();
                    playSession.checkRtmpStall();
                    if (needsReconnect) {
                        playSession.retryCount++;
                        playSession.reopenStream();
                    }
                    // The pause time is cleared so the next play only reconnects after a new
                    // pause.
                    playSession.bandwidthMonitor.pausedAtMs = null;
                    DrmErrorCode playStartError = playSession.lastErrorCode;
                    // If any error code is recorded on the session, it is reported with lastError
                    // and playWhenReady is not set.
                    if (playStartError == null) {
                        MediaPlayer player = playSession.exoPlayer;
                        if (player == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                            throw null;
                        }
                        player.setPlayWhenReady(true);
                        // The timeout watchdog is armed only when play succeeds.
                        playSession.scheduleTimeoutWatchdog();
                        return Unit.INSTANCE;
                    } else {
                        ErrorReporter.report(playStartError, playSession.lastError);
                    }
                }
                return null;
            }

            case 3: {
                // Stops playback and resets the session to its idle state, keeping the player.
                PlaybackController session = playerHolder.requireSession();
                // Video format details and frame counters are cleared so a later session starts
                // with fresh values.
                VideoFormatInfo formatInfo = session.formatInfo;
                formatInfo.codec = null;
                formatInfo.width = 0;
                formatInfo.height = 0;
                formatInfo.frameRate = 0;
                formatInfo.colorSpace = null;
                formatInfo.hdrType = null;
                formatInfo.profile = null;
                FrameCounter frameCounter = session.frameCounter;
                frameCounter.lastFrame = null;
                frameCounter.rendered = 0;
                frameCounter.dropped = 0;
                frameCounter.window = new FrameWindow();
                // The epoch goes up by one, and isDisposing stays true while the reset runs; it is
                // cleared just before the final publish.
                long nextSessionId = session.lastEpoch + 1L;
                session.isDisposing = true;
                session.isStopped = true;
                session.lastEpoch = nextSessionId;
                session.focusManager.nextAction(FocusEvent.USER_PAUSE);
                session.timeoutWatchdog.cancel();
                // Removes every pending main-thread callback, including the delayed reopen posted
                // by case 8.
                session.mainHandler.removeCallbacksAndMessages(null);
                session.resetSessionState();
                session.retryPolicy.reset();
                session.firstFrameRendered = false;
                session.hasFinishedLoading = false;
                session.lastKnownPositionMs = 0L;
                session.resumeAtLiveEdge = false;
                session.isPlaybackActive = false;
                MediaPlayer player = session.exoPlayer;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                // The player is paused, stopped and emptied of all media items. The range 0 to
                // Integer.MAX_VALUE covers every index. The player instance itself is kept.
                player.setPlayWhenReady(false);
                MediaPlayer stopPlayer = session.exoPlayer;
                if (stopPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                stopPlayer.stop();
                MediaPlayer clearPlayer = session.exoPlayer;
                if (clearPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                clearPlayer.removeMediaItems(0, Integer.MAX_VALUE);
                SurfaceState surfaces = session.surfaceController;
                // An attached surface is handed to SurfaceSwap under runGuarded and then
                // forgotten, the same as in case 13.
                Surface current = (Surface) surfaces.attachedSurface;
                if (current != null) {
                    session.runGuarded(new SurfaceSwap(session, current, 0));
                    surfaces.attachedSurface = null;
                }
                AdaptiveTrackSelector selector = session.trackSelector;
                TrackParameters parameters = selector.parameters;
                // Rebuilding from the current parameters with only the overrides cleared keeps
                // every other track-selection setting.
                TrackParametersBuilder builder = new TrackParametersBuilder(parameters);
                builder.overrides.clear();
                selector.setParameters(new TrackParameters(builder));
                session.sessionMetrics = new PlayerStats(29);
                session.manualQuality = false;
                session.stallCount = 0;
                session.lastStallMs = 0L;
                session.lastStallReason = null;
                session.retryCount = 0;
                session.rebufferCount = 0;
                session.errorCount = 0;
                session.lastErrorMessage = null;
                session.selectedBitrate = 0;
                session.videoFormat = null;
                session.audioFormat = null;
                // One shared empty instance serves the video, audio and subtitle track lists.
                EmptyItems empty = EmptyItems.INSTANCE;
                session.videoTracks = empty;
                int surfaceId = session.surfaceController.surfaceId;
                SeekTracker pendingSeek = session.pendingSeek;
                pendingSeek.count = 0;
                pendingSeek.from = null;
                pendingSeek.to = null;
                session.lastMetadata = null;
                session.playStartMs = 0L;
                session.pendingSource = null;
                session.trackSelector.setTrackOverride(null);
                session.audioTracks = empty;
                session.selectedSubtitle = null;
                session.subtitleTracks = empty;
                session.selectionState = new SelectionState(null, 7);
                session.trackSelector.hlsConstraints = null;
                session.videoSize = null;
                session.pendingQuality = null;
                session.lastCue = null;
                session.bitrateHistory.clear();
                session.recentEvents.clear();
                session.droppedFrameCount = 0;
                session.renderedFrameCount = 0;
                session.lastFrameTimeMs = 0L;
                // The idle state is set and isDisposing cleared before publishState, so listeners
                // see the finished reset.
                session.playbackState = "idle";
                session.isDisposing = false;
                session.publishState();
                return Unit.INSTANCE;
            }

            case 4: {
                // Pause, remembering when a playing stream was paused.
                PlaybackController session = playerHolder.requireSession();
                PluginHandler focusManager = session.focusManager;
                // The pause time is recorded only when playback had started and no time is stored
                // yet. Repeated pauses keep the earliest time, which case 2 measures against.
                if (((PlaybackState) focusManager.target).started) {
                    BandwidthMonitor monitor = session.bandwidthMonitor;
                    long now = SystemClock.elapsedRealtime();
                    if (monitor.pausedAtMs == null) {
                        monitor.pausedAtMs = now;
                    }
                }
                session.cancelRetryCallbacks();
                focusManager.nextAction(FocusEvent.USER_PAUSE);
                session.checkMediaPlayer();
                // The watchdog is cancelled here, unlike case 2, which arms it.
                session.timeoutWatchdog.cancel();
                MediaPlayer player = session.exoPlayer;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                player.setPlayWhenReady(false);
                return Unit.INSTANCE;
            }

            case 5: {
                // Builds a snapshot of the current playback status.
                StreamPlayer holder = playerHolder;
                PlaybackController session = holder.requireSession();
                long position;
                // Active playback reads the player position, clamped to zero or more; otherwise
                // the last saved position is used.
                if (session.isPlaybackActive) {
                    MediaPlayer player = session.exoPlayer;
                    if (player == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    position = Math.max(0L, player.getCurrentPosition());
                } else {
                    position = session.lastKnownPositionMs;
                }
                boolean atLiveEdge;
                // At the live edge when resumeAtLiveEdge is set, or when the live position is at
                // most 2000 ms. For example, 1500 gives true, while 2500 or null gives false.
                if (!session.resumeAtLiveEdge) {
                    Number latency = session.getLivePositionMs();
                    if (latency == null || latency.longValue() > 2000L) {
                        atLiveEdge = false;
                    } else {
                        atLiveEdge = true;
                    }
                } else {
                    atLiveEdge = true;
                }
                boolean playing = ((PlaybackState) session.focusManager.target).started;
                MediaRequestState track = session.pendingSource;
                String trackId = track != null ? track.trackId : null;
                Iterable<?> tracks = session.subtitleTracks;
                ArrayList<Object> selected = new ArrayList<>();
                // Collects the languages of the selected subtitle tracks, in track order.
                for (Object item : tracks) {
                    if (((TrackSummary) item).selected) {
                        selected.add(item);
                    }
                }
                ArrayList<Object> languages = new ArrayList<>(IterableSizes.sizeOrDefault(selected, 10));
                int size = selected.size();
                int index = 0;
                while (index < size) {
                    Object item = selected.get(index);
                    index++;
                    languages.add(((TrackSummary) item).language);
                }
                double speed = session.playbackSpeed;
                MediaPlayer player = session.exoPlayer;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                player.verifyApplicationThread();
                double volume = player.volume;
                Integer width = session.videoLimits.maxWidth;
                // Each video limit is widened from Integer to Long, and a null limit stays null.
                Long widthValue = width != null ? Long.valueOf(width.intValue()) : null;
                Integer height = session.videoLimits.maxHeight;
                Long heightValue = height != null ? Long.valueOf(height.intValue()) : null;
                Integer bitrate = session.videoLimits.maxBitrate;
                Long bitrateValue = bitrate != null ? Long.valueOf(bitrate.intValue()) : null;
                SelectionState metrics = session.selectionState;
                NetworkCache source = session.networkCache;
                String url = null;
                if (source != null) {
                    // The URL comes from the network cache's store when a cache exists; otherwise
                    // it is null.
                    url = (String) source.store;
                }
                PlaybackStats stats = session.buildStatsSnapshot();
                String subtitle = session.selectedSubtitle;
                // The subtitle source is tagged "user" only when a subtitle is selected. Paused is
                // reported as not started, and a null duration becomes 0.
                SourceList status = new SourceList(new StateInfo(subtitle, subtitle != null ? "user" : null), position, atLiveEdge, !playing,
                        volume, speed, trackId, widthValue, heightValue, bitrateValue, stats.duration != null ? stats.duration : 0L,
                        stats.bufferedPosition, stats.live, metrics, url);
                // The session is fetched again after the snapshot is built. Its position is saved
                // only if it is not disposed, is active and is not stopped.
                PlaybackController current = holder.requireSession();
                if (!current.isDisposed && current.isPlaybackActive && !current.isStopped) {
                    current.savePosition();
                }
                return status;
            }

            case 6: {
                // Under memory pressure, shrinks the target buffer size to three quarters once.
                PlaybackController session = playerHolder.playbackController;
                // No session, or a disposed, inactive or stopped one, makes this a no-op that
                // still returns Unit.
                if (session != null && !session.isDisposed && session.isPlaybackActive && !session.isStopped) {
                    LoadControlTuner tuner = session.loadTuner;
                    // Locking the tuner makes the check-and-set of `reduced` a single step for any
                    // other code that locks it.
                    synchronized (tuner) {
                        if (!tuner.reduced) {
                            tuner.reduced = true;
                            BufferTargets defaults = tuner.defaults;
                            // Division happens first, so 16000000 becomes 12000000 and 10 becomes
                            // 6. The reduction applies once until case 9 restores the tuner.
                            int reducedSize = defaults.targetSize / 4 * 3;
                            tuner.current = new BufferTargets(defaults.minBufferMs, defaults.maxBufferMs, reducedSize);
                            tuner.loadControl.setTargetBufferSize(reducedSize);
                            tuner.loadControl.trim();
                        }
                    }
                    // Trimmed state is published each time the guard passes, even if the buffer
                    // was already reduced.
                    session.setTrimmed(true);
                    session.publishState();
                }
                return Unit.INSTANCE;
            }

            case 7: {
                // The player UI was hidden.
                PlaybackController session = playerHolder.requireSession();
                // A disposed session ignores the hide event and keeps its saved position.
                if (!session.isDisposed) {
                    session.focusManager.nextAction(FocusEvent.UI_HIDDEN);
                    session.savePosition();
                }
                return Unit.INSTANCE;
            }

            case 8: {
                // Transient audio focus loss: pause and schedule the delayed follow-up.
                PlaybackController session = playerHolder.requireSession();
                // Only a PAUSE_KEEP_RESOURCES answer from the focus manager pauses; any other
                // answer leaves playback alone.
                if (session.focusManager.nextAction(FocusEvent.FOCUS_TRANSIENT_LOSS) == LifecycleAction.PAUSE_KEEP_RESOURCES) {
                    session.cancelRetryCallbacks();
                    session.checkMediaPlayer();
                    session.timeoutWatchdog.cancel();
                    MediaPlayer player = session.exoPlayer;
                    if (player == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    player.setPlayWhenReady(false);
                    // The reopen runs 3000 ms later on the main handler unless case 3 clears the
                    // handler first.
                    session.mainHandler.postDelayed(session.reopenRunnable, 3000L);
                }
                return Unit.INSTANCE;
            }

            case 9: {
                // The app came back to the foreground.
                PlaybackController session = playerHolder.requireSession();
                if (!session.isDisposed) {
                    session.focusManager.nextAction(FocusEvent.FOREGROUND);
                    // The tuner is restored, undoing case 6, before playback restarts.
                    session.loadTuner.restore();
                    session.startPlayback();
                }
                return Unit.INSTANCE;
            }

            case 10: {
                // Releases the session, or disposes the timer when there is no session.
                StreamPlayer holder = playerHolder;
                PlaybackController session = holder.playbackController;
                // With no session the result is true, and the surface slot, if any, is released.
                boolean released = true;
                if (session == null) {
                    SurfaceSlot watcher = holder.surfaceSlot;
                    if (watcher != null) {
                        watcher.release();
                    }
                } else {
                    released = session.release();
                }
                return released;
            }

            case 11: {
                // Releases a destroyed player, otherwise attaches the pending surface.
                StreamPlayer holder = playerHolder;
                boolean destroyed = holder.getStopped();
                PlaybackController session = holder.playbackController;
                if (destroyed) {
                    // A destroyed player whose release fails goes through Intrinsics.throwIllegalState and returns
                    // null.
                    if (session != null && !session.release()) {
                        Intrinsics.throwIllegalState("Check failed.");
                        return null;
                    }
                } else {
                    if (session == null) {
                        // A player that is not destroyed and has no session returns null.
                        return null;
                    }
                    if (!session.isDisposed) {
                        session.surfaceDetached = false;
                        session.restoreOutputSurface();
                        SurfaceState surfaces = session.surfaceController;
                        SurfaceSlot target = (SurfaceSlot) surfaces.pendingTarget;
                        // Here the controller must be ready and the pending target must not yet be
                        // attached, the opposite of the check in case 14 and the default.
                        if (!surfaces.ready) {
                            Intrinsics.throwIllegalState("Check failed.");
                            return null;
                        }
                        boolean attached = ((SurfaceInfo) target.info).attached;
                        Surface surface = (Surface) target.surface;
                        if (attached) {
                            Intrinsics.throwIllegalState("Check failed.");
                            return null;
                        }
                        // The surface is attached before it is recorded as both output and
                        // attached surface, together with its info.
                        session.attachSurface(surface);
                        surfaces.outputSurface = surface;
                        surfaces.attachedSurface = surface;
                        surfaces.outputInfo = (SurfaceInfo) target.info;
                    }
                }
                return Unit.INSTANCE;
            }

            case 12: {
                // Whether playback is currently active.
                PlaybackController session = playerHolder.requireSession();
                // True only for a session that is not disposed, is active and is not stopped.
                return session.isDisposed || !session.isPlaybackActive || session.isStopped ? false : true;
            }

            case 13: {
                // Releases the current surface.
                PlaybackController session = playerHolder.requireSession();
                SurfaceState surfaces = session.surfaceController;
                Surface current = (Surface) surfaces.attachedSurface;
                // Without an attached surface nothing happens.
                if (current != null) {
                    session.runGuarded(new SurfaceSwap(session, current, 0));
                    surfaces.attachedSurface = null;
                }
                return Unit.INSTANCE;
            }

            case 14: {
                // Attaches the pending surface and disposes the previous one.
                PlaybackController session = playerHolder.playbackController;
                if (session != null) {
                    if (!session.isDisposed) {
                        SurfaceState surfaces = session.surfaceController;
                        SurfaceSlot target = (SurfaceSlot) surfaces.pendingTarget;
                        Surface surface = (Surface) target.surface;
                        // The pending target must already be marked attached, or the check fails
                        // and null is returned.
                        if (!((SurfaceInfo) target.info).attached) {
                            Intrinsics.throwIllegalState("Check failed.");
                            return null;
                        }
                        session.attachSurface(surface);
                        surfaces.outputSurface = surface;
                        surfaces.attachedSurface = surface;
                        surfaces.outputInfo = (SurfaceInfo) target.info;
                        // The previous target is released after the new surface is attached, then
                        // cleared so it cannot be released twice.
                        SurfaceSlot previous = (SurfaceSlot) surfaces.previousTarget;
                        if (previous != null) {
                            previous.release();
                        }
                        surfaces.previousTarget = null;
                    }
                    return Unit.INSTANCE;
                }
                // A missing session returns null; a disposed one returns Unit without changes.
                return null;
            }

            default: {
                // Attaches the pending surface; on failure the session is released.
                PlaybackController session = playerHolder.requireSession();
                // Unlike case 14, a failed check throws. Any exception, including one from
                // attachSurface, releases the session and is rethrown.
                try {
                    if (!session.isDisposed) {
                        SurfaceState surfaces = session.surfaceController;
                        SurfaceSlot target = (SurfaceSlot) surfaces.pendingTarget;
                        Surface surface = (Surface) target.surface;
                        if (!((SurfaceInfo) target.info).attached) {
                            throw new IllegalStateException("Check failed.");
                        }
                        session.attachSurface(surface);
                        surfaces.outputSurface = surface;
                        surfaces.attachedSurface = surface;
                        surfaces.outputInfo = (SurfaceInfo) target.info;
                        SurfaceSlot previous = (SurfaceSlot) surfaces.previousTarget;
                        if (previous != null) {
                            previous.release();
                        }
                        surfaces.previousTarget = null;
                    }
                } catch (Exception e) {
                    session.release();
                    throw e;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
