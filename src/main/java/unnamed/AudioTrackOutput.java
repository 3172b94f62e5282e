/*
 * Adapts a platform AudioTrack to the PcmSink calls. Writes are non-blocking and counted in
 * frames. The position, delay, ended and pending checks all compare the track's playback head with
 * writtenFrames.
 */
package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioTrack;
import android.media.PlaybackParams;

import java.nio.ByteBuffer;

/** Media3's PCM audio output over a platform AudioTrack: PCM is written without blocking, what the track does not take stays in the buffer. */
public final class AudioTrackOutput implements PcmSink {
    public final AudioTrack audioTrack;
    public final int frameSize;
    public SpeedParameters parameters = new SpeedParameters(1.0f, 1.0f);
    public OutputObserver observer;
    public long writtenFrames;

    public AudioTrackOutput(AudioTrack audioTrack, int frameSize) {
        this.audioTrack = audioTrack;
        this.frameSize = frameSize;
    }

    public void pause() { audioTrack.pause(); }
    public SpeedParameters getPlaybackParameters() { return parameters; }

    public void setPlaybackParameters(SpeedParameters parameters) {
        this.parameters = parameters;
        audioTrack.setPlaybackParams(new PlaybackParams().setSpeed(parameters.speed).setPitch(parameters.pitch));
    }

    public void drain() { audioTrack.stop(); }
    public void play() { audioTrack.play(); }
    public void setOffsets(int delay, int padding) { }
    public void setVolume(float volume) { audioTrack.setVolume(volume); }
    public void setObserver(OutputObserver observer) { this.observer = observer; }
    /**
     * Converts played frames to microseconds: 48000 frames at 48000 Hz give 1000000 us. The int
     * head is multiplied by a long, so the product does not overflow.
     */
    public long getCurrentPosition() { return audioTrack.getPlaybackHeadPosition() * 1_000_000L / audioTrack.getSampleRate(); }
    public void applyPair(PairHolder playerId) { }
    /**
     * isEnded and hasPendingData are exact opposites over the same comparison. Only reset sets
     * writtenFrames back to zero.
     */
    public boolean isEnded() { return audioTrack.getPlaybackHeadPosition() >= writtenFrames; }
    public boolean isCompatible(AudioFormatInfo format, DeviceRoutingState routingState, AudioFormatInfo other) { return false; }
    public boolean hasPendingData() { return audioTrack.getPlaybackHeadPosition() < writtenFrames; }
    public int getBufferSize() { return audioTrack.getBufferSizeInFrames(); }

    /** True once all of the buffer is written. */
    public boolean handleBuffer(long presentationTimeUs, ByteBuffer buffer, int count) {
        // presentationTimeUs and count are not used. A false result means part of the buffer is
        // still unwritten, so the caller must offer the same buffer again. An error code counts as
        // 0 frames.
        int written = audioTrack.write(buffer, buffer.remaining(), AudioTrack.WRITE_NON_BLOCKING);
        writtenFrames += Math.max(0, written) / frameSize;
        return !buffer.hasRemaining();
    }

    public void reset() {
        // Pausing first lets the flush discard queued audio; the frame count then restarts so that
        // the head comparisons begin at zero.
        audioTrack.pause();
        audioTrack.flush();
        writtenFrames = 0;
    }

    public void release() { audioTrack.release(); }
    public int getSessionId() { return audioTrack.getAudioSessionId(); }
    public void setPreferredDevice(AudioDeviceInfo device) { audioTrack.setPreferredDevice(device); }
    public long getDelay() { return (writtenFrames - audioTrack.getPlaybackHeadPosition()) * 1_000_000L / audioTrack.getSampleRate(); }
}
