/*
 * call returns a new PlayerStatsLabel for the target mode, or null after reporting an error code.
 * It first checks that the session has a live stats label, then that playback is active and not
 * stopped, disposed or in error. It then handles a mode switch before reapplying speed and buffer
 * options.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Switches the session to targetMode and stores liveOffsetMs as the session's lastLiveOffsetMs.
 */
public final class SessionPlayTask implements Action {
   public final StreamPlayer streamPlayer;
   public final LatencyMode targetMode;
   public final long liveOffsetMs;

   public SessionPlayTask(StreamPlayer streamPlayer, LatencyMode targetMode, long liveOffsetMs) {
      this.streamPlayer = streamPlayer;
      this.targetMode = targetMode;
      this.liveOffsetMs = liveOffsetMs;
   }

   @Override
   public final Object call() {
      StreamPlayer streamPlayer = this.streamPlayer;
      LatencyMode mode = this.targetMode;
      long offset = this.liveOffsetMs;
      PlaybackController session = streamPlayer.requireSession();
      PlayerStatsLabel current = session.selectStatsLabel(session.buildStatsSnapshot().live);
      if (current != null) {
         if (session.isPlaybackActive && !session.isStopped && !session.isDisposed && !Intrinsics.areEqual(session.playbackState, "error")) {
            BufferOptions latencyConfig = session.buildLatencyConfig(mode);
            boolean switching;
            // Switching means an RTMP session moving to LOW_LATENCY from a different current mode.
            if (session.isRtmp && mode == LatencyMode.LOW_LATENCY && current.mode != mode) {
               switching = true;
            } else {
               switching = false;
            }

            // A running switch reopens the stream, while a paused one only enables stallGuard.
            if (switching && !session.isPaused()) {
               RetryPolicy retryPolicy = session.retryPolicy;
               if (!retryPolicy.enabled) {
                  ErrorReporter.report(DrmErrorCode.RESOURCE_EXHAUSTED, null);
                  return null;
               }

               int attempts = retryPolicy.attempt;
               // Attempts 0 to 2 proceed, and attempt 3 or higher is refused. The counter is
               // raised before reportRetry, so the first reported retry is 1.
               if (attempts >= 3) {
                  ErrorReporter.report(DrmErrorCode.RESOURCE_EXHAUSTED, null);
                  return null;
               }

               retryPolicy.attempt = attempts + 1;
               session.reportRetry(session.retryPolicy.attempt, 0L, SystemClock.elapsedRealtime());
               session.reopenStream();
               // An error left by reopenStream aborts the switch before any options change.
               DrmErrorCode errorCode = session.lastErrorCode;
               if (errorCode != null) {
                  ErrorReporter.report(errorCode, session.lastError);
                  return null;
               }
            } else if (switching) {
               session.stallGuard.enabled = true;
            }

            MediaPlayer engine = session.exoPlayer;
            if (engine == null) {
               // Throws, so the following throw null is never reached.
               Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
               throw null;
            }

            float speed = session.playbackSpeed;
            engine.verifyApplicationThread();
            // Speed is reapplied with the engine's current pitch, followed by the latency buffer
            // options built earlier for mode.
            engine.setPlaybackParameters(new PlaybackSpeedParams(speed, engine.playbackInfo.playbackParameters.pitch));
            session.bufferConfigValue.applyOptions(latencyConfig);
            session.latencyMode = mode;
            session.lastLiveOffsetMs = offset;
            LatencyTargets tracks = current.targets;
            // The returned label keeps current's targets and takes the new mode and offset.
            Objects.requireNonNull(tracks);
            return new PlayerStatsLabel(mode, tracks, offset);
         }

         ErrorReporter.report(DrmErrorCode.SESSION_STALE, null);
         return null;
      }

      ErrorReporter.report(DrmErrorCode.SESSION_NOT_FOUND, null);
      return null;
   }
}
