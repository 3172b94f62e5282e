package unnamed;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArraySet;

public final class VideoPlayerImpl implements VideoGraphListener {

    public final Context context;
    public final VideoGraphFactory listener;
    public final SparseArray decoders;
    public final d22 emptyMetadata;
    public final g42 defaultSize;
    public final boolean enabled;
    public final Clock clock;
    public final long timeOffsetUs;
    public final jp2 frameSink;
    public final fd0 renderer;
    public final FrameRenderListener frameListener;
    public final CopyOnWriteArraySet listeners;
    public SingleInputVideoGraph surfaceState;
    public CaptionFormat format;
    public long bufferedPositionUs;
    public long seekPositionUs;
    public long endPositionUs;
    public int lastFrameIndex;
    public boolean endReached;
        public int state;
    public HandlerWrapper handler;
    public Pair pendingFrame;
    public TimedValueQueue pendingFrames;
    public int pendingCount;
    public ap2 sink;
    public int bufferedIndex;
    public static final cd0 ZERO_CLOCK = new cd0(0);

    @Override
    public final void onError(bp2 event) {
        for (SinkListenerEntry listener : (CopyOnWriteArraySet<SinkListenerEntry>) this.listeners) {
            VideoSinkListener target = listener.listener;
            listener.executor.execute(new dh(
                listener,
                target,
                event,
                13
            ));
        }
    }

    public VideoPlayerImpl(PlayerBuilder builder) {
        this.context = builder.context;
        this.pendingFrames = new TimedValueQueue();
        VideoGraphFactory listener = builder.renderersFactory;
        listener.getClass();
        this.listener = listener;
        this.decoders = new SparseArray();
        dr0 tracks = VideoEffects.NONE;
        this.emptyMetadata = d22.C;
        this.defaultSize = g42.K;
        this.enabled = builder.allowLazy;
        Clock clock = builder.clock;
        this.clock = clock;
        long startTimeUs = builder.startTimeUs;
        this.timeOffsetUs = startTimeUs != -9223372036854775807L ? -startTimeUs : -9223372036854775807L;

        ip2 decoderFactory = builder.frameProcessorFactory;
        jp2 frameSink = builder.options;
        this.frameSink = frameSink;
        this.renderer = new fd0(decoderFactory, frameSink, clock);

        this.frameListener = new FrameRenderListener(this);
        this.listeners = new CopyOnWriteArraySet<>();
        CaptionFormatBuilder atom = new CaptionFormatBuilder();
        this.format = new CaptionFormat(atom);
        this.bufferedPositionUs = -9223372036854775807L;
        this.seekPositionUs = -9223372036854775807L;
        this.endPositionUs = -9223372036854775807L;
        this.lastFrameIndex = -1;
        this.state = 0;
    }

    public final void flush(boolean resetPosition) {
        if (this.state == 1) {
            this.pendingCount++;
            this.renderer.j(resetPosition);
            // Drop all pending entries except the last one.
            while (this.pendingFrames.size() > 1) {
                this.pendingFrames.pollFirst();
            }
            if (this.pendingFrames.size() == 1) {
                Object poll = this.pendingFrames.pollFirst();
                poll.getClass();
                StreamStart poll2 = (StreamStart) poll;
                this.bufferedPositionUs = poll2.positionUs;
                this.bufferedIndex = poll2.index;
                applyCurrentFormat();
            }
            this.seekPositionUs = -9223372036854775807L;
            if (resetPosition) {
                this.endPositionUs = -9223372036854775807L;
                this.endReached = false;
            }
            HandlerWrapper handler = this.handler;
            handler.getClass();
            handler.post(new DispatchRunnable(3, this));
        }
    }

    public final void setSurface(Surface surface, int width, int height) {
        SingleInputVideoGraph surfaceState = this.surfaceState;
        if (surfaceState == null) {
            return;
        }
        fd0 renderer = this.renderer;
        if (surface != null) {
            jh2 surface2 = new jh2(surface, width, height);
            surfaceState.outputSurfaceInfo = surface2;
            hp2 sink = surfaceState.videoFrameProcessor;
            if (sink != null) {
                ((bd0) sink).e(surface2);
            }
            renderer.f(surface, new ec2(width, height));
        } else {
            surfaceState.outputSurfaceInfo = null;
            hp2 sink = surfaceState.videoFrameProcessor;
            if (sink != null) {
                ((bd0) sink).e(null);
            }
            renderer.d();
        }
    }

    public final void applyCurrentFormat() {
        CaptionFormat format = this.format;
        long bufferedPositionUs = this.bufferedPositionUs;
        int bufferedIndex = this.bufferedIndex;
        dr0 tracks = VideoEffects.NONE;

        this.renderer.p(format, bufferedPositionUs, bufferedIndex, d22.C);
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        CaptionFormatBuilder builder = this.format.toBuilder();
        builder.width = width;
        builder.height = height;
        this.format = new CaptionFormat(builder);
        applyCurrentFormat();
    }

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
            ap2 manager = this.sink;
            if (manager != null) {
                manager.b(positionUs, -9223372036854775807L, this.format, null);
            }
        } else {
            this.seekPositionUs = positionUs;

            StreamStart match = (StreamStart) this.pendingFrames.pollFloor(positionUs);
            if (match != null) {
                this.bufferedPositionUs = match.positionUs;
                this.bufferedIndex = match.index;
                applyCurrentFormat();
            }
            FrameRenderListener frameListener = this.frameListener;
            fd0 renderer = this.renderer;

            renderer.i(positionUs, frameListener);

            long endPositionUs = this.endPositionUs;
            if (endPositionUs != -9223372036854775807L && positionUs >= endPositionUs) {
                renderer.b();
                this.endReached = true;
            }
        }
    }

    @Override
    public final void onOutputFrameRateChanged(float speed) {
        CaptionFormatBuilder builder = this.format.toBuilder();
        builder.frameRate = speed;
        this.format = new CaptionFormat(builder);
        applyCurrentFormat();
    }
}
