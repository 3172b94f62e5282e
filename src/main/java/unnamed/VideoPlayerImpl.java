/*
 * Receives callbacks from a single-input video graph and passes output frames to a
 * DefaultVideoSink, keeping the frame format and stream positions in step. Size and frame-rate
 * changes rebuild the immutable format and reapply it. Frame callbacks pick queued stream starts
 * by frame time and detect the end position. flush drops all queued stream starts but the last,
 * and while pendingCount is above zero, frame callbacks are ignored. Errors and frame notices go
 * to each registered listener on that listener's own executor.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Surface;

import com.google.common.collect.ImmutableList;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

public final class VideoPlayerImpl implements VideoGraphListener {

    public final Context context;
    public final VideoGraphFactory listener;
    public final SparseArray decoders;
    public final ImmutableList emptyMetadata;
    public final VideoCompositorSettings defaultSize;
    public final boolean enabled;
    public final Clock clock;
    /**
     * The start time negated, so a start of 1000000 us gives -1000000. An unset start stays unset.
     */
    public final long timeOffsetUs;
    public final VideoFrameReleaseControl frameSink;
    public final DefaultVideoSink renderer;
    public final FrameRenderListener frameListener;
    public final CopyOnWriteArraySet listeners;
    public SingleInputVideoGraph surfaceState;
    public CaptionFormat format;
    /**
     * -9223372036854775807 marks these positions as not set. End detection checks for it before
     * comparing.
     */
    public long bufferedPositionUs;
    public long seekPositionUs;
    public long endPositionUs;
    public int lastFrameIndex;
    public boolean endReached;
    /**
     * flush acts only when this is 1. The constructor sets it to 0.
     */
    public int state;
    public HandlerWrapper handler;
    public Pair pendingFrame;
    public TimedValueQueue pendingFrames;
    /**
     * Counts flushes. Any value above zero makes onOutputFrameAvailableForRendering return at
     * once.
     */
    public int pendingCount;
    public VideoFrameMetadataListener sink;
    public int bufferedIndex;
    public static final InlineExecutor NO_OP_EXECUTOR = new InlineExecutor(0);

    /**
     * Every registered listener gets a separate error task, run on the executor stored with it.
     */
    @Override
    public final void onError(VideoFrameProcessingException event) {
        for (SinkListenerEntry listener : (CopyOnWriteArraySet<SinkListenerEntry>) this.listeners) {
            VideoSinkListener target = listener.listener;
            listener.executor.execute(new VideoSinkErrorTask(
                listener,
                target,
                event,
                13
            ));
        }
    }

    /**
     * Copies the builder's settings and creates the sink from its frame processor factory, release
     * control and clock. A null renderers factory fails here with NullPointerException.
     */
    public VideoPlayerImpl(PlayerBuilder builder) {
        this.context = builder.context;
        this.pendingFrames = new TimedValueQueue();
        VideoGraphFactory listener = builder.renderersFactory;
        Objects.requireNonNull(listener);
        this.listener = listener;
        this.decoders = new SparseArray();
        this.emptyMetadata = ImmutableList.of();
        this.defaultSize = VideoCompositorSettings.DEFAULT;
        this.enabled = builder.allowLazy;
        Clock clock = builder.clock;
        this.clock = clock;
        long startTimeUs = builder.startTimeUs;
        this.timeOffsetUs = startTimeUs != -9223372036854775807L ? -startTimeUs : -9223372036854775807L;

        VideoFrameProcessorFactory decoderFactory = builder.frameProcessorFactory;
        VideoFrameReleaseControl frameSink = builder.options;
        this.frameSink = frameSink;
        this.renderer = new DefaultVideoSink(decoderFactory, frameSink, clock);

        this.frameListener = new FrameRenderListener(this);
        this.listeners = new CopyOnWriteArraySet<>();
        this.format = new CaptionFormat(new CaptionFormatBuilder());
        this.bufferedPositionUs = -9223372036854775807L;
        this.seekPositionUs = -9223372036854775807L;
        this.endPositionUs = -9223372036854775807L;
        this.lastFrameIndex = -1;
        this.state = 0;
    }

    /**
     * Acts only in state 1. It flushes the sink, makes the last queued stream start current, and
     * posts a dispatch to the handler, which must be set by then. resetPosition also forgets the
     * end position and the end-reached flag, so end detection starts over.
     */
    public final void flush(boolean resetPosition) {
        if (this.state == 1) {
            this.pendingCount++;
            this.renderer.flush(resetPosition);
            // Drop all pending entries except the last one.
            while (this.pendingFrames.size() > 1) {
                this.pendingFrames.pollFirst();
            }
            if (this.pendingFrames.size() == 1) {
                StreamStart start = (StreamStart) this.pendingFrames.pollFirst();
                Objects.requireNonNull(start);
                this.bufferedPositionUs = start.positionUs;
                this.bufferedIndex = start.index;
                applyCurrentFormat();
            }
            // The seek position is cleared on every flush. The end position is cleared only when
            // resetPosition is true.
            this.seekPositionUs = -9223372036854775807L;
            if (resetPosition) {
                this.endPositionUs = -9223372036854775807L;
                this.endReached = false;
            }
            HandlerWrapper handler = this.handler;
            Objects.requireNonNull(handler);
            handler.post(new DispatchRunnable(3, this));
        }
    }

    /**
     * Does nothing until the graph exists. A non-null surface goes to the graph, to its frame
     * processor if one exists, and to the sink with its size. Null clears the output from all
     * three.
     */
    public final void setSurface(Surface surface, int width, int height) {
        SingleInputVideoGraph surfaceState = this.surfaceState;
        if (surfaceState == null) {
            return;
        }
        DefaultVideoSink renderer = this.renderer;
        if (surface != null) {
            OutputSurfaceInfo outputSurfaceInfo = new OutputSurfaceInfo(surface, width, height);
            surfaceState.outputSurfaceInfo = outputSurfaceInfo;
            VideoFrameProcessor sink = surfaceState.videoFrameProcessor;
            if (sink != null) {
                ((DefaultVideoFrameProcessor) sink).setOutputSurfaceInfo(outputSurfaceInfo);
            }
            renderer.setOutputSurfaceInfo(surface, new Size(width, height));
        } else {
            surfaceState.outputSurfaceInfo = null;
            VideoFrameProcessor sink = surfaceState.videoFrameProcessor;
            if (sink != null) {
                ((DefaultVideoFrameProcessor) sink).setOutputSurfaceInfo(null);
            }
            renderer.clearOutputSurfaceInfo();
        }
    }

    /**
     * Gives the sink the current format, the position and index of the current stream start, and
     * an empty list.
     */
    public final void applyCurrentFormat() {
        this.renderer.onInputStreamChanged(this.format, this.bufferedPositionUs, this.bufferedIndex, ImmutableList.of());
    }

    /**
     * The format is immutable, so a copy with the new size replaces it and is reapplied to the
     * sink.
     */
    @Override
    public final void onOutputSizeChanged(int width, int height) {
        CaptionFormatBuilder builder = this.format.toBuilder();
        builder.width = width;
        builder.height = height;
        this.format = new CaptionFormat(builder);
        applyCurrentFormat();
    }

    /**
     * Ignored while any flush is pending. Otherwise each listener gets a FirstFrameRenderedTask on
     * every call. With resetPosition true, only the metadata listener, if set, hears of the frame,
     * with an unset release time. With false, the frame time becomes the seek position, and the
     * stream start that pollFloor returns for it becomes current. The frame then goes to the sink.
     * A time at or past a set end ends the input stream: an end of 5000000 and a frame at 5000000
     * end it.
     */
    @Override
    public final void onOutputFrameAvailableForRendering(long positionUs, boolean resetPosition) {
        if (this.pendingCount > 0) {
            return;
        }

        for (SinkListenerEntry listener : (CopyOnWriteArraySet<SinkListenerEntry>) this.listeners) {
            VideoSinkListener target = listener.listener;
            listener.executor.execute(new FirstFrameRenderedTask(target, 0));
        }

        if (resetPosition) {
            VideoFrameMetadataListener metadataListener = this.sink;
            if (metadataListener != null) {
                metadataListener.onVideoFrameAboutToBeRendered(positionUs, -9223372036854775807L, this.format, null);
            }
        } else {
            this.seekPositionUs = positionUs;

            StreamStart match = (StreamStart) this.pendingFrames.pollFloor(positionUs);
            if (match != null) {
                this.bufferedPositionUs = match.positionUs;
                this.bufferedIndex = match.index;
                applyCurrentFormat();
            }
            DefaultVideoSink renderer = this.renderer;

            renderer.handleInputFrame(positionUs, this.frameListener);

            long endPositionUs = this.endPositionUs;
            if (endPositionUs != -9223372036854775807L && positionUs >= endPositionUs) {
                renderer.signalEndOfCurrentInputStream();
                this.endReached = true;
            }
        }
    }

    /**
     * As with size changes, the format is rebuilt with the new rate and reapplied.
     */
    @Override
    public final void onOutputFrameRateChanged(float frameRate) {
        CaptionFormatBuilder builder = this.format.toBuilder();
        builder.frameRate = frameRate;
        this.format = new CaptionFormat(builder);
        applyCurrentFormat();
    }
}
