/*
 * Wraps another Tunnel. For a buffer that starts before positionUs, it moves the buffer past the
 * frames before that point and stamps the rest at positionUs. configure must have set the PCM
 * format first, or nothing is cut.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * An audio sink that trims to the frame: the frames of a buffer before the seek target
 * (positionUs) are cut off, counted in frames from startUs, before the rest goes to the output.
 */
public final class TunnelControl implements Tunnel {
    public final Tunnel output;
    public final SkipWindow skipWindow;
    public int sampleRate;
    public int frameSize;
    public long positionUs;
    public long startUs;
    public long pendingFrames;
    public Object pendingSurface;

    public TunnelControl(Tunnel output, SkipWindow skipWindow) {
        this.output = output;
        this.skipWindow = skipWindow;
    }

    /** The PCM format: frames per second and bytes per frame. */
    public void configure(int sampleRate, int frameSize) {
        this.sampleRate = sampleRate;
        this.frameSize = frameSize;
    }

    @Override
    public boolean handleBuffer(ByteBuffer buffer, long presentationTimeUs, int accessUnitCount) {
        // A buffer at or after positionUs passes through untouched, and so does any buffer when
        // skipWindow is null or the format is unset.
        if (skipWindow != null && sampleRate > 0 && frameSize > 0 && presentationTimeUs < positionUs) {
            // Rounded to the nearest frame: at 48000 Hz, 10000 µs after startUs is frame 480.
            long firstFrame = Math.round((presentationTimeUs - startUs) * (double) sampleRate / 1_000_000d);
            // Computed exactly and rounded up, so a target that falls between frames also cuts the
            // frame it lands in: 20010 µs at 48000 Hz is 960.48, giving 961.
            long targetFrame = TimeUtil.ratio(Math.max(0L, positionUs - startUs), 1_000_000L).toUnits(sampleRate, true);
            // Never negative and never more whole frames than the buffer holds: with first frame
            // 480, target 961 and 4000 frames left, 481 frames are cut.
            long trim = Math.min(Math.max(0L, targetFrame - firstFrame), buffer.remaining() / frameSize);
            // Only the buffer position moves; the cut bytes stay in the buffer behind it.
            buffer.position(buffer.position() + (int) trim * frameSize);
            presentationTimeUs = positionUs;
        }
        return output.handleBuffer(buffer, presentationTimeUs, accessUnitCount);
    }

    @Override
    public void flush() {
        output.flush();
    }
}
