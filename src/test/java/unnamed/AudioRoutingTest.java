/*
 * Checks that the wrapper around a PCM sink shrinks the AudioTrack buffer for fast playback and
 * holds back play until enough audio is queued. SizedTrack keeps whatever buffer size the wrapper
 * sets so the test can read it back. CountingSink accepts all data and counts how often play
 * reaches it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioRoutingTest {
    /** An AudioTrack whose buffer size can be set, which Robolectric's track does not keep. */
    static final class SizedTrack extends AudioTrack {
        /**
         * Starts at 48,000 frames, one second at 48 kHz, which is the size the wrapper must
         * restore once the buffer is primed.
         */
        int bufferFrames = 48000;

        SizedTrack() {
            // The 192,000-byte buffer is one second of 16-bit stereo at 48 kHz, 4 bytes a frame.
            super(new AudioAttributes.Builder().build(), new AudioFormat.Builder().setSampleRate(48000)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).build(),
                    192000, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
        }

        @Override
        public int getBufferSizeInFrames() {
            return bufferFrames;
        }

        @Override
        public int setBufferSizeInFrames(int frames) {
            // Returns the size it stored, as the platform method returns the size it actually set.
            return bufferFrames = frames;
        }
    }

    /** Takes every byte it is given and counts play calls. */
    static final class CountingSink implements PcmSink {
        int plays;
        SpeedParameters parameters;

        public void pause() { }
        public SpeedParameters getPlaybackParameters() { return parameters; }
        public void setPlaybackParameters(SpeedParameters p) { parameters = p; }
        public void drain() { }
        public void play() { plays++; }
        public void setOffsets(int delay, int padding) { }
        public void setVolume(float volume) { }
        public void setObserver(OutputObserver observer) { }
        public long getCurrentPosition() { return 0; }
        public void applyPair(PairHolder playerId) { }
        public boolean isEnded() { return false; }
        public boolean isCompatible(AudioFormatInfo f, DeviceRoutingState s, AudioFormatInfo o) { return true; }
        public boolean hasPendingData() { return false; }
        public int getBufferSize() { return 0; }
        public boolean handleBuffer(long timeUs, ByteBuffer buffer, int count) {
            // Moving the position to the limit marks the whole buffer as consumed, so the wrapper
            // counts every byte as queued.
            buffer.position(buffer.limit());
            return true;
        }
        public void reset() { }
        public void release() { }
        public int getSessionId() { return 0; }
        public void setPreferredDevice(AudioDeviceInfo device) { }
        public long getDelay() { return 0; }
    }

    @Test
    public void tripleSpeedShrinksTheBufferAndPlaysOnceItIsFilled() {
        SizedTrack track = new SizedTrack();
        CountingSink sink = new CountingSink();
        MiTvPcmSinkWrapper wrapper = new MiTvPcmSinkWrapper(sink, track, 4);
        wrapper.setPlaybackParameters(new SpeedParameters(3.0f, 1.0f));
        // 150 ms at 3x of 48 kHz: 21600 frames, 86400 bytes of 16-bit stereo to prime.
        assertEquals(21600, track.bufferFrames);
        // The wrapper holds this play back, so the sink's count stays 0 until enough bytes are
        // queued.
        wrapper.play();
        wrapper.handleBuffer(0, ByteBuffer.allocate(40000), 1);
        assertEquals(0, sink.plays);
        // 40,000 and 50,000 bytes make 90,000, past the 86,400 needed, so the sink plays once and
        // the buffer goes back to 48,000 frames.
        wrapper.handleBuffer(0, ByteBuffer.allocate(50000), 1);
        assertEquals(1, sink.plays);
        assertEquals(48000, track.bufferFrames);
    }
}
