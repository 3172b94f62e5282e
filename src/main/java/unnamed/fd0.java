package unnamed;

import android.view.Surface;

/**
 * Media3's DefaultVideoSink: renders straight to the output surface. It keeps the surface and its
 * size, the current stream's format and start, and whether the input stream has ended.
 */
public final class fd0 {
    public final ip2 frameProcessorFactory;
    public final jp2 releaseControl;
    public final Clock clock;
    public Surface outputSurface;
    public ec2 outputSize;
    public CaptionFormat inputFormat;
    public long streamStartPositionUs = -9223372036854775807L;
    public int streamIndex;
    public long lastPositionUs = -9223372036854775807L;
    public boolean inputEnded;

    public fd0(ip2 frameProcessorFactory, jp2 releaseControl, Clock clock) {
        this.frameProcessorFactory = frameProcessorFactory;
        this.releaseControl = releaseControl;
        this.clock = clock;
    }

    /** Flush: frames already rendered are forgotten; a reset also restarts the stream. */
    public void j(boolean resetPosition) {
        this.lastPositionUs = -9223372036854775807L;
        if (resetPosition) {
            this.inputEnded = false;
        }
    }

    public void f(Surface surface, ec2 size) {
        this.outputSurface = surface;
        this.outputSize = size;
    }

    public void d() {
        this.outputSurface = null;
        this.outputSize = null;
    }

    public void p(CaptionFormat format, long startPositionUs, int index, d22 effects) {
        this.inputFormat = format;
        this.streamStartPositionUs = startPositionUs;
        this.streamIndex = index;
    }

    public void i(long positionUs, FrameRenderListener frameListener) {
        this.lastPositionUs = positionUs;
    }

    public void b() {
        this.inputEnded = true;
    }
}
