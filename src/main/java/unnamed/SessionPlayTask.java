package unnamed;

import android.os.SystemClock;

import java.util.List;

/**
 * Switches the session to targetMode and stores the volume field as the session's lastLiveOffset.
 */
public final class SessionPlayTask implements Action {
   public final StreamPlayer streamPlayer;
   public final LatencyMode targetMode;
   public final long volume;

   public SessionPlayTask(StreamPlayer streamPlayer, LatencyMode targetMode, long volume) {
      this.streamPlayer = streamPlayer;
      this.targetMode = targetMode;
      this.volume = volume;
   }

   @Override
   public final Object call() {
      StreamPlayer streamPlayer = this.streamPlayer;
      LatencyMode mode = this.targetMode;
      long offset = this.volume;
      PlaybackController session = streamPlayer.requireSession();
      SessionDescriptor current = session.resolveLatencyConfig(session.snapshotPlayback().useLowLatency);
      if (current != null) {
         // Only an active session that is not stopped, not disposed and not in state "error" may
         // switch; any other reports SESSION_STALE.
         if (session.isPlaybackActive && !session.isStopped && !session.isDisposed && !u71.b(session.playbackState, "error")) {
            LatencyConfig latencyConfig = session.buildLatencyConfig(mode);
            boolean switching;
            // A switch counts as such only when an RTMP session moves into LOW_LATENCY from a
            // different mode.
            if (session.isRtmp && mode == LatencyMode.LOW_LATENCY && current.mode != mode) {
               switching = true;
            } else {
               switching = false;
            }

            if (switching && !session.isPaused()) {
               RetryPolicy retryPolicy = session.retryPolicy;
               if (!retryPolicy.enabled) {
                  ErrorReporter.report(DrmErrorCode.RESOURCE_EXHAUSTED, null);
                  return null;
               }

               int attempts = retryPolicy.attempts;
               // At most 3 reopen attempts. The counter is raised before reopening and is never
               // reset here, so the fourth switch reports RESOURCE_EXHAUSTED.
               if (attempts >= 3) {
                  ErrorReporter.report(DrmErrorCode.RESOURCE_EXHAUSTED, null);
                  return null;
               }

               retryPolicy.attempts = attempts + 1;
               session.recordRetry(session.retryPolicy.attempts, 0L, SystemClock.elapsedRealtime());
               session.reopenStream();
               DrmErrorCode errorCode = session.errorCode;
               if (errorCode != null) {
                  ErrorReporter.report(errorCode, session.lastError);
                  return null;
               }
            } else if (switching) {
               // A paused session is not reopened; the stall guard is armed instead.
               session.stallGuard.armed = true;
            }

            PlayerEngine engine = session.player;
            if (engine == null) {
               u71.L("exoPlayer");
               throw null;
            }

            float speed = session.playbackSpeed;
            engine.verifyThread();
            // The speed is reapplied while the current pitch is kept.
            engine.setPlaybackParams(new PlaybackParams(speed, engine.info.params.pitch));
            session.bufferConfig.assign(latencyConfig);
            session.latencyMode = mode;
            session.lastLiveOffset = offset;
            Long boxedOffset = offset;
            List tracks = current.tracks;
            tracks.getClass();
            // The new descriptor keeps the current tracks.
            return new SessionDescriptor(mode, tracks, boxedOffset);
         }

         ErrorReporter.report(DrmErrorCode.SESSION_STALE, null);
         return null;
      }

      ErrorReporter.report(DrmErrorCode.SESSION_NOT_FOUND, null);
      return null;
   }
}
