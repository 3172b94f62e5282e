/*
 * Decides for each decoded output buffer whether it is finished. Codec-config buffers finish
 * without being counted, and decode-only ones are counted as skipped. All others go to audioSink
 * and are counted as rendered only when the sink accepts them; false leaves the buffer unfinished.
 * A position reset flushes audioSink, and the remaining constructor arguments are not used by
 * these methods.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;

import java.nio.ByteBuffer;

/**
 * A codec audio renderer's output side: decode-only buffers are skipped, others written to the
 * audio sink; a position reset flushes the sink.
 */
public class VideoRendererBase {
    public final Tunnel audioSink;
    public final CodecSelector codecSelector;
    public final VideoEventListener eventListener;
    public final RenderOptions options;
    public final Context context;
    public final Handler handler;
    public final boolean enableDecoderFallback;
    /**
     * Both counters add sampleCount, so they count samples rather than buffers: two accepted
     * buffers of 1024 samples add 2048.
     */
    public long skippedOutputBufferCount;
    public long renderedOutputBufferCount;

    public VideoRendererBase(Tunnel audioSink, CodecSelector codecSelector, VideoEventListener eventListener, RenderOptions options,
            Context context, Handler handler, boolean enableDecoderFallback) {
        this.audioSink = audioSink;
        this.codecSelector = codecSelector;
        this.eventListener = eventListener;
        this.options = options;
        this.context = context;
        this.handler = handler;
        this.enableDecoderFallback = enableDecoderFallback;
    }

    /** True when the buffer is done with: skipped, or fully taken by the sink. */
    public boolean handleOutputBuffer(long positionUs, long elapsedRealtimeUs, CodecAdapter codec, ByteBuffer buffer, int bufferIndex,
            int bufferFlags, int sampleCount, long presentationTimeUs, boolean isDecodeOnly, boolean isLastBuffer, CaptionFormat format)
            throws RendererException {
        // This check runs first, so a config buffer that is also flagged decode-only is not
        // counted as skipped.
        if ((bufferFlags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            return true;
        }
        if (isDecodeOnly) {
            skippedOutputBufferCount += sampleCount;
            return true;
        }
        if (audioSink.handleBuffer(buffer, presentationTimeUs, sampleCount)) {
            renderedOutputBufferCount += sampleCount;
            return true;
        }
        return false;
    }

    public void onResetPosition(long positionUs, boolean joining, boolean flag) {
        audioSink.flush();
    }
}
