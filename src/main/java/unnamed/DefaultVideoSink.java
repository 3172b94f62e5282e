/*
 * Records what a video sink needs to render directly: the surface and its size, the current input
 * stream's format, start and index, the last frame position, and whether input has ended. flush
 * forgets the last position. onInputStreamChanged and handleInputFrame update the stream and frame
 * state. signalEndOfCurrentInputStream marks the end until a flush with reset clears it.
 */
package unnamed;

import android.view.Surface;

import com.google.common.collect.ImmutableList;

/**
 * Media3's DefaultVideoSink: renders straight to the output surface. It keeps the surface and its
 * size, the current stream's format and start, and whether the input stream has ended.
 */
public final class DefaultVideoSink {
    public final VideoFrameProcessorFactory frameProcessorFactory;
    public final VideoFrameReleaseControl releaseControl;
    public final Clock clock;
    public Surface outputSurface;
    public Size outputSize;
    public CaptionFormat inputFormat;
    /**
     * This value marks an unset time, distinct from any real position, until a stream starts.
     */
    public long streamStartPositionUs = -9223372036854775807L;
    public int streamIndex;
    /**
     * Holds the unset marker again after every flush, until the next frame arrives.
     */
    public long lastPositionUs = -9223372036854775807L;
    public boolean inputEnded;

    public DefaultVideoSink(VideoFrameProcessorFactory frameProcessorFactory, VideoFrameReleaseControl releaseControl, Clock clock) {
        this.frameProcessorFactory = frameProcessorFactory;
        this.releaseControl = releaseControl;
        this.clock = clock;
    }

    /** Flush: frames already rendered are forgotten; a reset also restarts the stream. */
    public void flush(boolean resetPosition) {
        this.lastPositionUs = -9223372036854775807L;
        // A flush without reset keeps inputEnded, so an ended stream stays ended.
        if (resetPosition) {
            this.inputEnded = false;
        }
    }

    public void setOutputSurfaceInfo(Surface surface, Size size) {
        this.outputSurface = surface;
        this.outputSize = size;
    }

    public void clearOutputSurfaceInfo() {
        // Both fields become null, just as before any surface was set.
        this.outputSurface = null;
        this.outputSize = null;
    }

    /**
     * The effects list is not kept.
     */
    public void onInputStreamChanged(CaptionFormat format, long startPositionUs, int index, ImmutableList effects) {
        this.inputFormat = format;
        this.streamStartPositionUs = startPositionUs;
        this.streamIndex = index;
    }

    public void handleInputFrame(long positionUs, FrameRenderListener frameListener) {
        this.lastPositionUs = positionUs;
    }

    public void signalEndOfCurrentInputStream() {
        this.inputEnded = true;
    }
}
