/*
 * Wraps one native decoder's audio stream and a streaming AudioTrack. The constructor configures
 * software decoding and fails with DECODER_UNSUPPORTED if the bridge refuses. write decodes a
 * packet, notes the first known PTS and hands the PCM to drainPending, which writes without
 * blocking and counts frames. flush and close clear pending data, and flush also resets the clock
 * fields so that timing restarts from the next decoded packet.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.PlaybackParams;

import dev.beltezo.yl_player_android.YlFfmpegBridge;

import java.nio.ByteBuffer;

/**
 * The session's audio output: decodes the selected stream's packets to 16-bit PCM through the
 * bridge and writes it to an AudioTrack without blocking, keeping what the track did not take
 * pending. The session's clock reads basePtsUs, writtenFrames and the anchor.
 */
public final class AudioSink {
    public final NativeDecoder decoder;
    public final StreamInfo stream;
    public final AudioFormat format;
    public AudioTrack audioTrack;
    private final int frameBytes;
    /** PTS of the first frame written since the start or the last flush; Long.MIN_VALUE for none. */
    public long basePtsUs = Long.MIN_VALUE;
    public long writtenFrames;
    public final boolean smoothClock = true;
    public long anchorFrames;
    public long anchorNanos;
    public float rate = 1f;
    public float volume = 1f;
    public float playbackRate = 1f;
    public boolean playing;
    public final Pending pending = new Pending();

    /** PCM decoded but not yet taken by the track. */
    public static final class Pending {
        public ByteBuffer buffer;
    }

    public AudioSink(NativeDecoder decoder, StreamInfo stream) {
        this.decoder = decoder;
        this.stream = stream;
        if (!YlFfmpegBridge.nativeConfigureSoftwareAudio(decoder.handle, stream.index)) {
            throw new DrmException(DrmErrorCode.DECODER_UNSUPPORTED, null);
        }
        int channels = YlFfmpegBridge.audioChannels(decoder.handle);
        // Samples are 16-bit, so one frame takes two bytes per channel.
        frameBytes = 2 * channels;
        format = new AudioFormat.Builder()
            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
            .setSampleRate(stream.sampleRate)
            .setChannelMask(channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO)
            .build();
        int minimum = AudioTrack.getMinBufferSize(stream.sampleRate, format.getChannelMask(), AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack.Builder()
            .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build())
            .setAudioFormat(format)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .setBufferSizeInBytes(Math.max(minimum, stream.sampleRate * frameBytes / 2))
            .build();
    }

    /** Decodes an audio packet and writes what the track takes; the rest stays pending. */
    public void write(PendingFrame packet) {
        byte[] pcm = YlFfmpegBridge.decodeAudio(decoder.handle, packet);
        // An empty decode result leaves basePtsUs unset, so the clock's base comes from the first
        // packet that produced audio and has a known PTS.
        if (pcm.length == 0) {
            return;
        }
        if (basePtsUs == Long.MIN_VALUE && packet.ptsUs != Long.MIN_VALUE) {
            basePtsUs = packet.ptsUs;
        }
        // The new PCM replaces whatever was pending.
        pending.buffer = ByteBuffer.wrap(pcm);
        drainPending();
    }

    /** Writes pending PCM without blocking; returns the bytes the track took. */
    public int drainPending() {
        ByteBuffer buffer = pending.buffer;
        AudioTrack track = audioTrack;
        if (buffer == null || track == null) {
            return 0;
        }
        // A negative result is an error code. It adds no frames and is reported as 0, and the
        // buffer stays pending for the next call.
        int written = track.write(buffer, buffer.remaining(), AudioTrack.WRITE_NON_BLOCKING);
        if (written > 0) {
            writtenFrames += written / frameBytes;
        }
        if (!buffer.hasRemaining()) {
            pending.buffer = null;
        }
        return Math.max(written, 0);
    }

    /** Drops written and pending audio; the clock starts again from the next packet written. */
    public void flush(long position) {
        pending.buffer = null;
        writtenFrames = 0;
        basePtsUs = Long.MIN_VALUE;
        anchorFrames = 0;
        anchorNanos = 0;
        AudioTrack track = audioTrack;
        if (track != null) {
            // The track is paused before the flush because AudioTrack discards queued data only
            // when paused or stopped. It is then resumed if the sink was playing.
            track.pause();
            track.flush();
            if (playing) {
                track.play();
            }
        }
    }

    /** Takes the clock anchor from the track's head now. */
    public void syncAnchor(AudioTrack track) {
        // The head position is a 32-bit count that wraps. Masking reads it as unsigned, so the
        // anchor never goes negative.
        anchorFrames = track.getPlaybackHeadPosition() & 0xffffffffL;
        anchorNanos = System.nanoTime();
    }

    public void applyRate(AudioTrack track) {
        // Re-anchoring after the speed change makes the clock measure elapsed time from the moment
        // the new rate applies.
        track.setPlaybackParams(new PlaybackParams().setSpeed(playbackRate));
        rate = playbackRate;
        syncAnchor(track);
    }

    /** Called once the track plays: the smoothed clock counts from here. */
    public void startPlayback(AudioTrack track) {
        syncAnchor(track);
    }

    public void close() {
        AudioTrack track = audioTrack;
        // The field is cleared before release, so later drainPending calls see no track and return
        // 0.
        audioTrack = null;
        pending.buffer = null;
        if (track != null) {
            track.release();
        }
    }
}
