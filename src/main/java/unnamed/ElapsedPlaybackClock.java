/*
 * Keeps a playback position in microseconds that advances with SystemClock.elapsedRealtime once
 * start has been called. positionUs is a base value and startRealtimeMs is the moment it was
 * taken, so getPositionUs adds the scaled time elapsed since then.
 */
package unnamed;

import android.os.SystemClock;

public final class ElapsedPlaybackClock implements MediaClock {
    public long positionUs;
    public PlaybackParameters playbackParameters;
    public boolean started;
    public long startRealtimeMs;

    public final void setPositionUs(long positionUs) {
        this.positionUs = positionUs;
        // While running, the start time is reset, so elapsed time counts from the new base.
        if (this.started) {
            this.startRealtimeMs = SystemClock.elapsedRealtime();
        }
    }

    public final void start() {
        if (this.started) {
            return;
        }
        this.startRealtimeMs = SystemClock.elapsedRealtime();
        this.started = true;
    }

    @Override
    public final PlaybackParameters getPlaybackParameters() {
        return this.playbackParameters;
    }

    @Override
    public final void setPlaybackParameters(PlaybackParameters playbackParameters) {
        // Folds the time elapsed at the old speed into the base first, so that time is not
        // rescaled by the new parameters.
        if (this.started) {
            setPositionUs(getPositionUs());
        }
        this.playbackParameters = playbackParameters;
    }

    @Override
    public final long getPositionUs() {
        long positionUs = this.positionUs;
        if (!this.started) {
            return positionUs;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.startRealtimeMs;
        // At speed 1.0 the elapsed milliseconds are converted directly. Otherwise they are
        // multiplied by scaledUsPerMs: 10 ms at 2000 adds 20000. playbackParameters must be set
        // before this is read while started.
        return positionUs + (this.playbackParameters.speed == 1.0f ? TimeConversions.msToUs(elapsedRealtime) : elapsedRealtime * this.playbackParameters.scaledUsPerMs);
    }
}
