/*
 * Extends a codec video renderer with output-release holds, codec sizing for DASH video coverage,
 * a short fast-poll window, and format bookkeeping passed to a VideoFrameHelper. While
 * renderingAllowed is true, processOutputBuffer can hold output back, either when the drop tracker
 * says so or for 250 ms once the supplied flag is on. renderOutputBuffer sets renderingAllowed to
 * false, and onPositionReset sets it back to true. Stream changes, processed buffers and rendered
 * frames push the stream start and offset to the helper. Output format changes give the helper
 * coverage, color transfer, format and display geometry.
 */
package unnamed;

import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public class VideoFrameRenderer extends CodecVideoRenderer {
    /**
     * Time the 250 ms hold started. 0 means it has not started, and onPositionReset puts it back
     * to 0.
     */
    public long lowQualityStartMs;
    /**
     * End of the fast-poll window. 0 means the window has not started yet.
     */
    public long tvPollEndMs;
    public final CoverageRegistry dashCoverage;
    public final ValueSupplier frameDropEnabledSupplier;
    public final ValueSupplier lastBufferTimeSupplier;
    public final FrameDropTracker lowFrameRateTracker;
    /**
     * True from construction or a position reset until a frame is rendered. Both holds and the
     * fast polling act only while it is true.
     */
    public boolean renderingAllowed;
    public final VideoFrameHelper videoFrameHelper;
    public final ValueSupplier tunnelingSupplier;

    public VideoFrameRenderer(RendererParams params, VideoFrameHelper helper, ValueSupplier tunnelingSupplier, CoverageRegistry dashCoverage, ValueSupplier lastBufferTimeSupplier, ValueSupplier frameDropEnabledSupplier) {
        super(params);
        Objects.requireNonNull(helper);
        this.videoFrameHelper = helper;
        this.tunnelingSupplier = tunnelingSupplier;
        this.dashCoverage = dashCoverage;
        this.lastBufferTimeSupplier = lastBufferTimeSupplier;
        this.frameDropEnabledSupplier = frameDropEnabledSupplier;
        this.renderingAllowed = true;
        this.lowFrameRateTracker = new FrameDropTracker();
    }

    @Override
    public final boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, CodecAdapter codecAdapter, ByteBuffer buffer, int bufferIndex, int bufferFlags, int sampleCount, long presentationTimeUs, boolean isDecodeOnly, boolean isLastBuffer, CaptionFormat format) {
        Objects.requireNonNull(format);
        // First hold: the tracker decides from the supplied last buffer time, whether state is 2,
        // and the current time. A drop returns false without calling the superclass.
        if (this.renderingAllowed && isFrameDropAllowed() && this.outputSurface != null && !isDecodeOnly && !isLastBuffer) {
            Long lastBufferTime = (Long) this.lastBufferTimeSupplier.get();
            boolean started = this.state == 2;
            if (this.lowFrameRateTracker.shouldDrop(lastBufferTime, started, SystemClock.elapsedRealtime())) {
                return false;
            }
        }
        if (this.renderingAllowed && isFrameDropAllowed() && this.outputSurface != null && !isDecodeOnly && !isLastBuffer && ((Boolean) this.frameDropEnabledSupplier.get()).booleanValue()) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long startMs = this.lowQualityStartMs;
            // The window starts at the first buffer that reaches this point. Example: if it starts
            // at 10,000 ms, buffers up to 10,249 ms return false and one at 10,250 ms goes on to
            // the superclass.
            if (startMs == 0) {
                this.lowQualityStartMs = elapsedRealtime;
                startMs = elapsedRealtime;
            }
            if (elapsedRealtime - startMs < 250) {
                return false;
            }
        }
        return super.processOutputBuffer(positionUs, elapsedRealtimeUs, codecAdapter, buffer, bufferIndex, bufferFlags, sampleCount, presentationTimeUs, isDecodeOnly, isLastBuffer, format);
    }

    @Override
    public void onDisabled() {
        // Clears the tracker's pending timestamp and ready hold and the helper's offsets before
        // the superclass disables.
        FrameDropTracker tracker = this.lowFrameRateTracker;
        tracker.pendingTimestamp = null;
        tracker.holdReady = false;
        this.videoFrameHelper.resetOffsets(null, null, null);
        super.onDisabled();
    }

    @Override
    public void onPositionReset(long positionUs, boolean joining, boolean keepBuffers) {
        // Re-arms both holds and the poll window. After the superclass reset, the helper gets the
        // stream start, the offset, and the period uid, which is null when no period key is set.
        this.renderingAllowed = true;
        FrameDropTracker tracker = this.lowFrameRateTracker;
        tracker.pendingTimestamp = null;
        tracker.holdReady = false;
        this.lowQualityStartMs = 0L;
        this.tvPollEndMs = 0L;
        super.onPositionReset(positionUs, joining, keepBuffers);
        Long startPosition = this.streamInfo.startPositionUs;
        Long offset = this.streamInfo.offsetUs;
        PeriodKey periodKey = this.periodKey;
        Object uid = periodKey != null ? periodKey.uid : null;
        this.videoFrameHelper.resetOffsets(startPosition, offset, uid);
    }

    @Override
    public final void onStreamChanged(CaptionFormat[] formats, long startPositionUs, long offsetUs, PeriodKey periodKey) {
        // Unlike onPositionReset, this requires a period key with a uid, and the helper begins the
        // stream before the superclass handles the change.
        Object uid = periodKey.uid;
        Objects.requireNonNull(uid);
        this.videoFrameHelper.beginStream(startPositionUs, offsetUs, uid);
        super.onStreamChanged(formats, startPositionUs, offsetUs, periodKey);
    }

    @Override
    public final boolean codecNeedsSurfaceWorkaround(String name) {
        Objects.requireNonNull(name);
        // Besides the superclass list and a decoder blocklist, one named decoder is flagged. This
        // applies only when tunneling is configured, the state is not 0, and the API level is
        // below Q.
        if (super.codecNeedsSurfaceWorkaround(name) || CoroutineLauncher.isBlocklistedDecoder(name)) {
            return true;
        }
        return this.state != 0 && this.config.tunneling && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && name.equals("OMX.MS.AVC.Decoder");
    }

    @Override
    public final CodecLimits getCodecMaxValues(CodecInfo decoderInfo, CaptionFormat format, CaptionFormat[] streamFormats) {
        Objects.requireNonNull(format);
        Objects.requireNonNull(streamFormats);
        CodecLimits limits = super.getCodecMaxValues(decoderInfo, format, streamFormats);
        // If a format is registered for this format's coverage, the decoder is adaptive and not
        // secure, and it supports that format's size and frame rate, limits are computed again
        // with that format appended. Each field takes the larger value. Example: 1280x720 and
        // 1920x1080 give 1920x1080.
        CaptionFormat coverageFormat = null;
        CoverageRegistry coverageRegistry = this.dashCoverage;
        if (coverageRegistry != null) {
            VideoCoverage coverage = CoverageRegistry.coverageOf(format);
            if (coverage != null) {
                // The lookup uses the identity of the coverage object, not equality.
                coverageFormat = (CaptionFormat) ((IdentityHashMap) coverageRegistry.formatsByCoverage).get(coverage);
            }
        }
        if (coverageFormat == null || !decoderInfo.adaptive) {
            return limits;
        }
        if (!decoderInfo.secure && decoderInfo.supportsVideo(coverageFormat.width, coverageFormat.height, coverageFormat.frameRate)) {
            int length = streamFormats.length;
            CaptionFormat[] extendedFormats = new CaptionFormat[length + 1];
            System.arraycopy(streamFormats, 0, extendedFormats, 0, length);
            extendedFormats[length] = coverageFormat;
            CodecLimits extendedLimits = super.getCodecMaxValues(decoderInfo, format, extendedFormats);
            return new CodecLimits(Math.max(limits.maxWidth, extendedLimits.maxWidth), Math.max(limits.maxHeight, extendedLimits.maxHeight), Math.max(limits.maxInputSize, extendedLimits.maxInputSize));
        }
        return limits;
    }

    @Override
    public final void onProcessedOutputBuffer(long presentationTimeUs) throws RendererException {
        super.onProcessedOutputBuffer(presentationTimeUs);
        StreamOffsets offsets = this.streamInfo;
        this.videoFrameHelper.updateOffsets(offsets.startPositionUs, offsets.offsetUs);
    }

    @Override
    public boolean isReady() {
        // The tracker's hold also reports the renderer as ready, but only when both an output
        // surface and a codec exist.
        return super.isReady() || (this.lowFrameRateTracker.holdReady && this.outputSurface != null && this.codec != null);
    }

    @Override
    public final void renderOutputBuffer(CodecAdapter codecAdapter, int index, long presentationTimeUs, long releaseTimeNs) {
        Objects.requireNonNull(codecAdapter);
        // Rendering a frame ends both holds until the next position reset and tells the tracker a
        // frame was rendered.
        this.renderingAllowed = false;
        FrameDropTracker tracker = this.lowFrameRateTracker;
        tracker.frameRendered = true;
        tracker.pendingTimestamp = null;
        tracker.holdReady = false;
        VideoFrameHelper helper = this.videoFrameHelper;
        helper.refresh();
        super.renderOutputBuffer(codecAdapter, index, presentationTimeUs, releaseTimeNs);
        StreamOffsets offsets = this.streamInfo;
        helper.updateOffsets(offsets.startPositionUs, offsets.offsetUs);
    }

    @Override
    public final ArrayList getDecoderInfos(CodecSelector selector, CaptionFormat format, boolean requiresSecureDecoder) throws DecoderQueryException {
        Objects.requireNonNull(format);
        ArrayList decoderInfos = super.getDecoderInfos(selector, format, requiresSecureDecoder);
        // When the helper's time handler has an HDR output target and the format is
        // MIMETYPE_VIDEO_DOLBY_VISION, only decoders declaring that same type are kept, and the
        // list may come back empty.
        if ((HdrOutput) ((PresentationTimeHandler) this.videoFrameHelper.timeHandler).target != null && Intrinsics.areEqual(format.sampleMimeType, MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION)) {
            ArrayList dolbyVisionInfos = new ArrayList();
            Iterator it = decoderInfos.iterator();
            while (it.hasNext()) {
                CodecInfo decoderInfo = (CodecInfo) it.next();
                if (Intrinsics.areEqual(decoderInfo.mimeType, MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION)) {
                    dolbyVisionInfos.add(decoderInfo);
                }
            }
            return dolbyVisionInfos;
        }
        return decoderInfos;
    }

    @Override
    public final long getPollIntervalUs(long positionUs, long elapsedRealtimeUs, boolean stopped) {
        long interval = super.getPollIntervalUs(positionUs, elapsedRealtimeUs, stopped);
        // Applies only while rendering is still allowed, the renderer is not stopped, and the base
        // interval exceeds 2000 µs. The supplier must return true, a codec must exist, and
        // tunneling must be off.
        if (this.renderingAllowed && !stopped && interval > 2000) {
            ValueSupplier supplier = this.tunnelingSupplier;
            if (supplier != null && ((Boolean) supplier.get()).booleanValue() && this.codec != null && !this.config.tunneling) {
                Objects.requireNonNull(this.clock);
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The 500 ms window opens on the first qualifying call and does not restart until
                // onPositionReset clears it. Example: starting at 5,000 ms, polls run every 2000
                // µs until 5,500 ms, and then the base interval returns.
                if (this.tvPollEndMs == 0) {
                    this.tvPollEndMs = elapsedRealtime + 500;
                    Log.d("BelteZo", "Mi TV polling for first untunneled 3x frame");
                }
                // Poll quickly for a short window until the first untunneled frame shows up.
                if (elapsedRealtime < this.tvPollEndMs) {
                    return 2000L;
                }
            }
        }
        return interval;
    }

    /**
     * Subclasses can override this to turn off both output holds; here it always allows them.
     */
    public boolean isFrameDropAllowed() {
        return true;
    }

    @Override
    public void handleMessage(int messageType, Object payload) {
        super.handleMessage(messageType, payload);
        // On message 17 with a renderer as payload, that renderer's time handler increments its
        // generation, takes the helper as owner, and the helper drops its pending frame.
        if (messageType == 17 && (payload instanceof VideoFrameRenderer)) {
            VideoFrameHelper helper = ((VideoFrameRenderer) payload).videoFrameHelper;
            PresentationTimeHandler handler = (PresentationTimeHandler) helper.timeHandler;
            ((AtomicLong) handler.generation).incrementAndGet();
            handler.owner = helper;
            helper.pendingFrame = null;
        }
    }

    @Override
    public final void onOutputFormatChanged(CaptionFormat format, MediaFormat mediaFormat) {
        CaptionFormat sourceFormat = format;
        MediaFormat colorSource = mediaFormat;
        Objects.requireNonNull(format);
        super.onOutputFormatChanged(format, mediaFormat);
        VideoFrameHelper helper = this.videoFrameHelper;
        Objects.requireNonNull(helper);
        int width = format.width;
        int height = format.height;
        CompositeTimeline metadata = format.timeline;
        VideoCoverage coverage = null;
        if (metadata != null) {
            // Collects every VideoCoverage entry in the format's timeline and removes duplicates
            // in order with a LinkedHashSet. More than one distinct value fails with the
            // conflicting-coverage error, and none leaves coverage null.
            TimelineElement[] entries = metadata.entries;
            IndexRange range = TimeUtil.until(0, entries.length);
            ArrayList coverages = new ArrayList();
            Iterator iterator = range.iterator();
            while (true) {
                RangeIterator rangeIterator = (RangeIterator) iterator;
                if (!rangeIterator.hasMore) {
                    break;
                }
                TimelineElement entry = entries[rangeIterator.nextInt()];
                VideoCoverage candidate;
                if (entry instanceof VideoCoverage) {
                    candidate = (VideoCoverage) entry;
                } else {
                    candidate = null;
                }
                if (candidate != null) {
                    coverages.add(candidate);
                }
            }
            List distinct = CollectionsKt.toList(new LinkedHashSet(coverages));
            if (distinct.size() > 1) {
                Intrinsics.throwIllegalState("Conflicting DASH video coverage");
                return;
            }
            coverage = (VideoCoverage) CollectionsKt.firstOrNull(distinct);
        }
        helper.coverage = coverage;
        Integer colorTransfer = null;
        if (mediaFormat != null) {
            // Color transfer stays null when there is no MediaFormat or it lacks
            // KEY_COLOR_TRANSFER.
            if (!mediaFormat.containsKey(MediaFormat.KEY_COLOR_TRANSFER)) {
                colorSource = null;
            }
            if (colorSource != null) {
                colorTransfer = colorSource.getInteger(MediaFormat.KEY_COLOR_TRANSFER);
            }
        }
        helper.colorTransfer = colorTransfer;
        helper.format = format;
        helper.refresh();
        int frameWidth;
        int frameHeight;
        if (mediaFormat != null) {
            List cropKeys = Arrays.asList(new String[]{MediaFormat.KEY_CROP_LEFT, MediaFormat.KEY_CROP_RIGHT, MediaFormat.KEY_CROP_TOP, MediaFormat.KEY_CROP_BOTTOM});
            boolean hasCrop = true;
            for (Object cropKey : cropKeys) {
                if (!mediaFormat.containsKey((String) cropKey)) {
                    hasCrop = false;
                    break;
                }
            }
            // With all four crop keys present, the size comes from inclusive crop bounds, so left
            // 0 and right 1919 give 1920. Otherwise it uses the width and height keys, and with no
            // MediaFormat it uses the format's own width and height.
            if (hasCrop) {
                frameWidth = mediaFormat.getInteger(MediaFormat.KEY_CROP_RIGHT) - mediaFormat.getInteger(MediaFormat.KEY_CROP_LEFT) + 1;
            } else {
                frameWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
            }
            frameHeight = hasCrop ? mediaFormat.getInteger(MediaFormat.KEY_CROP_BOTTOM) - mediaFormat.getInteger(MediaFormat.KEY_CROP_TOP) + 1 : mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
        } else {
            frameHeight = height;
            frameWidth = width;
        }
        float pixelRatio = format.pixelRatio;
        int rotation = format.rotationDegrees;
        int displayWidth;
        int displayHeight;
        // A 90 or 270 degree rotation swaps the sides and inverts the pixel ratio: 1920x1080 at
        // 2.0 becomes 1080x1920 at 0.5.
        if (rotation != 90 && rotation != 270) {
            displayWidth = frameWidth;
            displayHeight = frameHeight;
        } else {
            displayWidth = frameHeight;
            displayHeight = frameWidth;
            pixelRatio = 1.0f / pixelRatio;
        }
        Object geometry = null;
        // Geometry stays null unless both display sides are positive. The source size falls back
        // to the display size when the format's width or height is not positive. The ratio falls
        // back to 1.0 unless it is finite and positive, since NaN fails both checks.
        if (displayWidth > 0 && displayHeight > 0) {
            Dimension displaySize = new Dimension(displayWidth, displayHeight);
            if (width <= 0 || height <= 0) {
                sourceFormat = null;
            }
            Dimension sourceSize = sourceFormat != null ? new Dimension((double) sourceFormat.width, (double) sourceFormat.height) : displaySize;
            double pixelRatioValue = pixelRatio;
            Double ratio = null;
            if (Math.abs(pixelRatioValue) <= Double.MAX_VALUE && pixelRatioValue > 0.0d) {
                ratio = pixelRatioValue;
            }
            geometry = new VideoGeometry(sourceSize, displaySize, ratio != null ? ratio.doubleValue() : 1.0d, 0L);
        }
        helper.geometry = geometry;
    }
}
