/*
 * Decorator around a PcmSink. When the playback speed is set to exactly 3.0 before any write, it
 * shrinks the AudioTrack buffer to a short startup size and defers play() until that many bytes
 * have been written, then restores the original buffer size. restoreFrames doubles as the flag
 * that the startup phase is active, remainingPrimeBytes counts the bytes still to be written, and
 * pendingPlay records a deferred play. Every other call is forwarded to the wrapped sink.
 */
package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioTrack;
import android.util.Log;

import java.nio.ByteBuffer;

public final class MiTvPcmSinkWrapper implements PcmSink {
    /**
     * Set by the first handleBuffer; once true, the startup buffer is not applied again.
     */
    public boolean hasWritten;
    public final AudioTrack audioTrack;
    public final PcmSink sink;
    public final int frameSize;
    /**
     * Buffer size in frames to put back; 0 means no startup buffer is in effect.
     */
    public int restoreFrames;
    /**
     * Bytes still to be written into the shrunk buffer; it can go negative when one write
     * overshoots.
     */
    public long remainingPrimeBytes;
    public boolean pendingPlay;

    public MiTvPcmSinkWrapper(PcmSink sink, AudioTrack audioTrack, int frameSize) {
        this.sink = sink;
        this.audioTrack = audioTrack;
        this.frameSize = frameSize;
    }

    @Override
    public final void pause() { pendingPlay = false; sink.pause(); }

    @Override
    public final SpeedParameters getPlaybackParameters() { return sink.getPlaybackParameters(); }

    @Override
    public final void setPlaybackParameters(SpeedParameters parameters) {
        sink.setPlaybackParameters(parameters);
        float speed = parameters.speed;
        // Any other speed ends the startup phase: a deferred play is issued and the buffer is
        // restored.
        if (speed == 3.0f) {
            if (hasWritten || restoreFrames != 0) return;
            AudioTrack audioTrack = this.audioTrack;
            int frames = audioTrack.getBufferSizeInFrames();
            // Startup buffer of 150 ms, scaled by the speed value.
            int startupFrames = (int) (audioTrack.getSampleRate() * speed * 150.0f / 1000.0f);
            // Example: 48000 Hz at speed 3.0 gives 48000*3*150/1000 = 21600 frames, applied only
            // when smaller than the current buffer.
            if (startupFrames >= 1 && startupFrames < frames) {
                int appliedFrames = audioTrack.setBufferSizeInFrames(startupFrames);
                // The size actually granted, not the one requested, sets the byte target, e.g.
                // 21600 granted frames of 4 bytes each give 86400 bytes.
                if (appliedFrames >= 1 && appliedFrames < frames) {
                    restoreFrames = frames;
                    remainingPrimeBytes = (long) appliedFrames * frameSize;
                    Log.d("BelteZo", "Mi TV PCM startup frames=" + appliedFrames + " steadyFrames=" + frames);
                }
            }
        } else {
            flushRemainingPrime();
            restoreBufferSize();
        }
    }

    @Override
    public final void drain() {
        // Only once data has been written does drain first start a deferred play, so that queued
        // data gets played out.
        if (hasWritten) {
            flushRemainingPrime();
        }
        pendingPlay = false;
        sink.drain();
    }

    @Override
    public final void play() {
        // Defer playing while the shrunk startup buffer is still being primed.
        if (restoreFrames > 0 && remainingPrimeBytes > 0 && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            pendingPlay = true;
            return;
        }
        playDelegate();
    }

    @Override
    public final void setOffsets(int delay, int padding) { sink.setOffsets(delay, padding); }
    @Override
    public final void setVolume(float volume) { sink.setVolume(volume); }
    @Override
    public final void setObserver(OutputObserver observer) { sink.setObserver(observer); }
    @Override
    public final long getCurrentPosition() { return sink.getCurrentPosition(); }
    @Override
    public final void applyPair(PairHolder playerId) { sink.applyPair(playerId); }
    @Override
    public final boolean isEnded() { return sink.isEnded(); }
    @Override
    public final boolean isCompatible(AudioFormatInfo format, DeviceRoutingState routingState, AudioFormatInfo other) { return this.sink.isCompatible(format, routingState, other); }
    @Override
    public final boolean hasPendingData() { return sink.hasPendingData(); }

    @Override
    public final int getBufferSize() {
        return this.sink.getBufferSize();
    }

    @Override
    public final boolean handleBuffer(long presentationTimeUs, ByteBuffer buffer, int count) {
        hasWritten = true;
        // No startup phase: plain pass-through.
        if (restoreFrames == 0) {
            return sink.handleBuffer(presentationTimeUs, buffer, count);
        }
        int remaining = buffer.remaining();
        boolean handled = sink.handleBuffer(presentationTimeUs, buffer, count);
        // The sink advances the buffer's position by what it accepted, so this difference is the
        // number of bytes written in this call.
        int consumed = remaining - buffer.remaining();
        remainingPrimeBytes -= consumed;
        // The prime target has been reached or the sink refused the buffer: start any deferred
        // play now.
        if (remainingPrimeBytes <= 0 || !handled) {
            flushRemainingPrime();
        }
        // Once the playback head has moved or more than the prime has been written, the full
        // buffer size is put back.
        if (audioTrack.getPlaybackHeadPosition() != 0 || remainingPrimeBytes < 0) {
            restoreBufferSize();
        }
        return handled;
    }

    @Override
    public final void reset() { sink.reset(); }
    @Override
    public final void release() { sink.release(); }
    @Override
    public final int getSessionId() { return sink.getSessionId(); }

    @Override
    public final void setPreferredDevice(AudioDeviceInfo device) {
        sink.setPreferredDevice(device);
    }

    @Override
    public final long getDelay() { return sink.getDelay(); }

    /**
     * Acts only when play was deferred; the logged byte count is clamped at zero.
     */
    public final void flushRemainingPrime() {
        if (pendingPlay) {
            pendingPlay = false;
            playDelegate();
            long bytesLeft = remainingPrimeBytes;
            Log.d("BelteZo", "Mi TV PCM play remainingPrimeBytes=" + (bytesLeft < 0 ? 0 : bytesLeft));
        }
    }

    public final void playDelegate() { sink.play(); }

    /**
     * restoreFrames is cleared only when the call reports a positive size, so a failed restore is
     * tried again on later writes or speed changes.
     */
    public final void restoreBufferSize() {
        if (restoreFrames > 0) {
            int result = audioTrack.setBufferSizeInFrames(restoreFrames);
            if (result > 0) {
                restoreFrames = 0;
                Log.d("BelteZo", "Mi TV PCM restored frames=" + result);
            }
        }
    }
}
