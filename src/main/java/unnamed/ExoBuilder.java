package unnamed;

import android.content.Context;

import java.util.Collections;

/**
 * The app's renderers factory: its decoders are made through a CodecSelector (PlayerTask 8), and its
 * video renderer hands the video output (geometry, DASH coverage) to the controller's session runner.
 */
public class ExoBuilder extends FactoryBase {
    public final Context context;
    public final SessionRunner runner;
    /** Set by PlayerTask 4: the controller's scheduler and preload callback, whether the segment cache is used and under which buffer
     * policy, the decoder and constrained-device workarounds, whether the content is clear, and the load control the engine takes. */
    public ControllerHook frameCallback;
    public boolean cacheEnabled;
    public BufferSettings cachePolicy;
    public boolean decoderWorkaround;
    public boolean constrainedMode;
    public boolean preloadEnabled;
    public ControllerHook preloadCallback;
    public boolean clearContent;
    public BufferConfig bufferConfig;

    public ExoBuilder(Context context, SessionRunner runner) {
        super(new DataOptions(context));
        this.context = context;
        this.runner = runner;
    }

    /** The codec adapter factory of the renderers it builds. */
    public CodecAdapterFactory codecAdapterFactory() {
        return (CodecAdapterFactory) new PlayerTask(this, 8, context).call();
    }

    /**
     * The video renderer. Its output reaches the runner's video output in the controller's terms: the
     * display size, and the spans the DASH coverage gives.
     */
    public SurfaceVideoRenderer videoRenderer() {
        VideoFrameHelper helper = new VideoFrameHelper(new PresentationTimeHandler(), h -> {
            VideoFrameHelper output = (VideoFrameHelper) h;
            VideoGeometry geometry = (VideoGeometry) output.geometry;
            VideoCoverage coverage = output.coverage;
            TimeSpanList spans = coverage instanceof ListTimeline ? new TimeSpanList(((ListTimeline) coverage).spans)
                    : coverage instanceof ConstantTimeline ? new TimeSpanList(Collections.singletonList(
                    new TimeSpan(((ConstantTimeline) coverage).start, ((ConstantTimeline) coverage).mediaEnd))) : null;
            runner.videoOutput.invoke(output.periodUid, new TrackInfo((long) geometry.display.width, (long) geometry.display.height), spans);
            return null;
        });
        return new SurfaceVideoRenderer(new RendererParams(context, (CodecSelector) codecAdapterFactory()), helper, new CoverageRegistry(),
                () -> null, () -> false, () -> true, new FrameReleaseHelper());
    }
}
