/*
 * Renders decoded video by releasing codec output buffers to a surface, and tracks what the player
 * needs to know about it. The surface arrives through handleMessage, and this class only clears
 * codec. processOutputBuffer renders or skips each buffer through renderOutputBuffer, which sets
 * renderedFirstFrame; isReady needs the surface, the codec and that flag. onPositionReset and
 * onDisabled clear the flag, so after a seek or a re-enable, readiness waits for a new frame.
 * getDecoderInfos lists the device's decoders for a format, and getCodecMaxValues sizes the codec
 * for the stream.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A codec video renderer's hooks with their plain behaviour: output buffers before their time are
 * skipped, others released to the surface; state 0 disabled, 1 enabled, 2 started.
 */
public class CodecVideoRenderer {
    public final RendererParams params;
    public Object outputSurface;
    public int state;
    public CodecAdapter codec;
    public RendererConfig config = new RendererConfig(false);
    public final Clock clock = Clock.DEFAULT;
    public StreamState streamState = new StreamState();
    public CaptionFormat inputFormat;
    public float playbackSpeed = 1.0F;
    public Object videoEffects;
    public Object outputResolution;
    public StreamOffsets streamInfo = new StreamOffsets(null, null);
    public PeriodKey periodKey;
    public CaptionFormat outputFormat;
    public boolean renderedFirstFrame;
    /**
     * Holds the same unset value that onPositionReset restores, until renderOutputBuffer records a
     * frame's time.
     */
    public long lastRenderedTimeUs = -9223372036854775807L;
    public int skippedOutputBufferCount;

    public CodecVideoRenderer(RendererParams params) {
        this.params = params;
    }

    /** True when the buffer is done with. */
    public boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, CodecAdapter codecAdapter, ByteBuffer buffer, int bufferIndex,
            int bufferFlags, int sampleCount, long presentationTimeUs, boolean isDecodeOnly, boolean isLastBuffer, CaptionFormat format) {
        // A decode-only buffer is counted as skipped and never reaches the surface; every other
        // buffer is released for display at the current System.nanoTime(), that is, at once.
        if (isDecodeOnly) {
            skippedOutputBufferCount++;
        } else {
            renderOutputBuffer(codecAdapter, bufferIndex, presentationTimeUs, System.nanoTime());
        }
        // Runs after either branch; a RendererException is rethrown unchecked because this method
        // declares no checked exception.
        try {
            onProcessedOutputBuffer(presentationTimeUs);
        } catch (RendererException e) {
            throw new IllegalStateException(e);
        }
        // Always true, so the caller treats every buffer as consumed and never offers it again.
        return true;
    }

    public void renderOutputBuffer(CodecAdapter codecAdapter, int index, long presentationTimeUs, long releaseTimeNs) {
        codecAdapter.releaseOutputBuffer(index, releaseTimeNs);
        // Setting this lets isReady turn true once a surface and a codec are also present.
        renderedFirstFrame = true;
        lastRenderedTimeUs = presentationTimeUs;
    }

    public void onProcessedOutputBuffer(long presentationTimeUs) throws RendererException {
    }

    public void onDisabled() {
        state = 0;
        // Drops the codec reference, so isReady stays false until a codec is set again.
        codec = null;
        renderedFirstFrame = false;
    }

    public void onPositionReset(long positionUs, boolean joining, boolean keepBuffers) {
        // After a seek, a new frame must be rendered before isReady is true again.
        renderedFirstFrame = false;
        lastRenderedTimeUs = -9223372036854775807L;
    }

    public void onStreamChanged(CaptionFormat[] formats, long startPositionUs, long offsetUs, PeriodKey periodKey) {
        // startPositionUs and offsetUs are boxed into StreamOffsets; the formats are not kept.
        this.streamInfo = new StreamOffsets(startPositionUs, offsetUs);
        this.periodKey = periodKey;
    }

    public boolean codecNeedsSurfaceWorkaround(String name) {
        return false;
    }

    /** The largest size among the formats, and an input buffer for its compressed pictures. */
    public CodecLimits getCodecMaxValues(CodecInfo decoderInfo, CaptionFormat format, CaptionFormat[] streamFormats) {
        // Starts from the format's own size, so the result is at least as large as the current
        // picture.
        int maxWidth = format.width;
        int maxHeight = format.height;
        for (CaptionFormat streamFormat : streamFormats) {
            maxWidth = Math.max(maxWidth, streamFormat.width);
            maxHeight = Math.max(maxHeight, streamFormat.height);
        }
        // Example: a 1280x720 format with stream formats of 1920x1080 and 640x360 gives 1920x1080
        // and 1920*1080*3/4 = 1555200 bytes. A -1 width with a 720 height gives -540, which
        // Math.max clamps to 0.
        return new CodecLimits(maxWidth, maxHeight, Math.max(0, maxWidth * maxHeight * 3 / 4));
    }

    public boolean isReady() {
        return outputSurface != null && codec != null && renderedFirstFrame;
    }

    /** The device's decoders for the format's type, secure ones only when asked. */
    public ArrayList getDecoderInfos(CodecSelector selector, CaptionFormat format, boolean requiresSecureDecoder) throws DecoderQueryException {
        ArrayList infos = new ArrayList();
        try {
            // Lists every codec, encoders included, which the loop then skips.
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    // The type match ignores case; a null sampleMimeType matches nothing and
                    // leaves the list empty.
                    if (type.equalsIgnoreCase(format.sampleMimeType)) {
                        MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(type);
                        boolean secure = caps.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback);
                        // Non-secure decoders are dropped only when a secure one is required;
                        // secure decoders are always kept.
                        if (secure || !requiresSecureDecoder) {
                            infos.add(new CodecInfo(info.getName(), type, caps,
                                    caps.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback), secure));
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures from the platform while the codec list is queried surface as
            // DecoderQueryException.
            throw new DecoderQueryException(e);
        }
        return infos;
    }

    public long getPollIntervalUs(long positionUs, long elapsedRealtimeUs, boolean stopped) {
        // One second between polls when stopped, 10 ms otherwise.
        return stopped ? 1_000_000L : 10_000L;
    }

    /** Message 1 sets the output surface. */
    public void handleMessage(int messageType, Object payload) {
        // Types 13 and 14 store their payload as it is; any other type is ignored.
        if (messageType == 1) {
            outputSurface = payload;
        } else if (messageType == 13) {
            videoEffects = payload;
        } else if (messageType == 14) {
            outputResolution = payload;
        }
    }

    public void setOperatingRate(float operatingRate, float speed) {
        // Only the speed is kept; the operating rate is not stored.
        playbackSpeed = speed;
    }

    public void onEnabled(boolean joining, boolean mayRender) {
        state = 1;
    }

    public void onStopped() {
        // Stopping returns to state 1 (enabled), not to 0.
        state = 1;
    }

    public void onReset() {
        // Clearing it makes the next onInputFormatChanged report a null old format.
        inputFormat = null;
    }

    /** A codec is worth starting only with a surface to draw to. */
    public boolean isCodecUsable(CodecInfo codecInfo) {
        return outputSurface != null;
    }

    public boolean canUseCodec(CodecInfo codecInfo) {
        return isCodecUsable(codecInfo);
    }

    /** Without a video graph of its own, frames go straight to the surface. */
    public VideoPlayerImpl buildPlayer(android.content.Context context, PlayerOptions options) {
        return null;
    }

    /** Output buffers are handed on through processOutputBuffer as the codec gives them. */
    public void render(long positionUs, long elapsedRealtimeUs) {
    }

    public DecoderReuseEvaluation onInputFormatChanged(SampleFormatHolder formatHolder) throws RendererException {
        // The old format is read before it is replaced, so the evaluation compares old with new;
        // on the first call the old format is null.
        CaptionFormat oldFormat = inputFormat;
        inputFormat = (CaptionFormat) formatHolder.format;
        return new DecoderReuseEvaluation(null, oldFormat, inputFormat);
    }

    public void onOutputFormatChanged(CaptionFormat format, MediaFormat mediaFormat) {
        outputFormat = format;
    }
}
