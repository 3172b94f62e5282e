/*
 * Renders video to an output surface while tracking a configured size, forwarding surface-derived
 * sizes to the base renderer as message type 14 and resending them whenever the surface's resolved
 * size changes. Pending actions are drained when the renderer is disabled, reset in position, sent
 * message type 1, or judged stale in render. Draining turns output off, and a stale drain in
 * render opens a 100 ms window in which isReady still reports true. Most lifecycle callbacks reset
 * the shared frame release helper before delegating to the base class. Format changes set that
 * helper's HEVC flag, which canUseCodec later reads.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.view.Surface;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class SurfaceVideoRenderer extends VideoFrameRenderer {
    public final CoverageRegistry configHolder;
    public final ValueSupplier clockSupplier;
    public final ValueSupplier skipSupplier;
    public final Action enabledSupplier;
    public final FrameReleaseHelper frameReleaseHelper;
    /**
     * Size read from the config holder at enable time, or null when none is set or the stream has
     * ended; a non-null value turns on surface size tracking and disallows frame dropping.
     */
    public Size videoSize;
    /**
     * Last size forwarded with message type 14, compared in render so an unchanged surface size is
     * not resent; cleared by message type 1.
     */
    public Size lastVideoSize;
    public CaptionFormat codecFormat;
    /**
     * Elapsed-realtime millisecond deadline, set 100 ms past a stale flush, before which isReady
     * returns true; zeroed on disable and on position reset.
     */
    public long frameDropDeadline;
    public final FrameTimingModel frameTimingModel;
    /**
     * FIFO queue of Action items, all invoked in order by flushPendingActions.
     */
    public final ByteQueue pendingActions;
    public boolean outputEnabled;
    public float playbackSpeed;
    /**
     * Compared with SystemClock.elapsedRealtime in render; input counts as recent for under 650 ms
     * after this time.
     */
    public long lastInputTimeMs;

    public SurfaceVideoRenderer(
            RendererParams rendererContext,
            VideoFrameHelper sourceInfo,
            CoverageRegistry configHolder,
            ValueSupplier clockSupplier,
            ValueSupplier skipSupplier,
            Action enabledSupplier,
            FrameReleaseHelper frameReleaseHelper) {

        super(rendererContext, sourceInfo, null, configHolder, clockSupplier, skipSupplier);

        // A null argument throws NullPointerException before any field is set.
        Objects.requireNonNull(sourceInfo);
        Objects.requireNonNull(configHolder);
        Objects.requireNonNull(enabledSupplier);

        this.configHolder = configHolder;
        this.clockSupplier = clockSupplier;
        this.skipSupplier = skipSupplier;
        this.enabledSupplier = enabledSupplier;
        this.frameReleaseHelper = frameReleaseHelper;
        // Speed starts at the normal rate, so a first setOperatingRate with speed 1.0 does not
        // reset the release helper.
        this.playbackSpeed = 1.0F;
        this.frameTimingModel = new FrameTimingModel();
        this.outputEnabled = true;
        this.pendingActions = new ByteQueue();
    }

    @Override
    public final void setOperatingRate(float operatingRate, float speed) {
        // The release helper is reset only when the speed actually changes, for example from 1.0
        // to 2.0, not on repeated calls with the same speed.
        if (this.playbackSpeed != speed) {
            this.frameReleaseHelper.reset();
        }
        this.playbackSpeed = speed;
        super.setOperatingRate(operatingRate, speed);
    }

    @Override
    public final void onDisabled() {
        // Queued actions run before the deadline is cleared, so nothing stays queued while
        // disabled.
        if (!this.pendingActions.isEmpty()) {
            flushPendingActions();
        }
        this.frameDropDeadline = 0L;
        this.frameReleaseHelper.reset();
        super.onDisabled();
    }

    @Override
    public final void onEnabled(boolean joining, boolean mayRender) {
        Size newVideoSize = this.configHolder.value != null ? (Size) this.configHolder.value : null;
        StreamState streamState = this.streamState;
        Objects.requireNonNull(streamState);

        // An ended stream turns off size tracking even when a size is configured.
        if (streamState.isEnded) {
            newVideoSize = null;
        }

        if (newVideoSize != null) {
            this.outputEnabled = true;
            FrameTimingModel timingModel = this.frameTimingModel;
            // Clearing the timing model means its first shouldRender after enabling starts with no
            // previous position.
            timingModel.lastPosition = null;
            timingModel.started = false;

            super.handleMessage(13, java.util.Collections.singletonList(new FlushAction()));

            Surface surface = (Surface) this.outputSurface;
            if (surface != null) {
                Size resolvedSize = SurfaceSizeResolver.instance.resolve(surface);

                // Prefer the size reported by the surface over the configured one
                Size effectiveSize = resolvedSize != null ? resolvedSize : newVideoSize;
                super.handleMessage(14, effectiveSize);
                this.lastVideoSize = effectiveSize;
            }
        } else if (this.videoSize != null) {
            // When a size was set before but none is set now, the base renderer gets
            // EmptyTags.INSTANCE under message type 13 instead of the flush action list.
            super.handleMessage(13, EmptyTags.INSTANCE);
        }

        // Stored only after the branch above, which checks the previous value.
        this.videoSize = newVideoSize;
        super.onEnabled(joining, mayRender);
    }

    @Override
    public final void onPositionReset(long positionUs, boolean joining, boolean mayRender) {
        if (!this.pendingActions.isEmpty()) {
            flushPendingActions();
        }
        this.frameDropDeadline = 0L;
        this.frameReleaseHelper.reset();
        super.onPositionReset(positionUs, joining, mayRender);
    }

    @Override
    public final void onReset() {
        try {
            // The finally block makes the base reset run even if the helper reset throws.
            this.frameReleaseHelper.reset();
        } finally {
            super.onReset();
        }
    }

    @Override
    public final boolean canUseCodec(CodecInfo codecInfo) {
        // Codecs rejected by the base check are refused outright; otherwise the answer is true,
        // except in the special case below, where the helper's schedule result decides.
        if (!isCodecUsable(codecInfo)) {
            return false;
        }

        CaptionFormat currentFormat = this.codecFormat;
        if (currentFormat != null) {
            FrameReleaseHelper releaseHelper = this.frameReleaseHelper;
            // The MS HEVC decoder goes through the release helper for unprotected HEVC content
            if (releaseHelper.isHevc && Intrinsics.areEqual(codecInfo.name, "OMX.MS.HEVC.Decoder") && currentFormat.drmInitData == null) {
                return releaseHelper.schedule(new HevcWorkaround(this, currentFormat, codecInfo, 0));
            }
        }
        return true;
    }

    @Override
    public final void onStopped() {
        this.frameReleaseHelper.reset();
        super.onStopped();
    }

    @Override
    public final VideoPlayerImpl buildPlayer(Context context, PlayerOptions options) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(options);

        // This changes the caller's options: the timeout becomes 10000 ms.
        options.timeoutMs = 10000L;
        RendererFactory renderersFactory = new RendererFactory(this);
        PlayerBuilder builder = new PlayerBuilder(context, options);
        builder.renderersFactory = renderersFactory;
        builder.allowLazy = true;
        Clock clock = this.clock;
        Objects.requireNonNull(clock);
        builder.clock = clock;
        // Enforces single use: the builder must not have been built yet, and built is set only
        // after the player is created.
        StateChecks.checkState(!builder.built);
        if (builder.renderersFactory == null) {
            builder.renderersFactory = new FallbackFactory(1);
        }
        VideoPlayerImpl player = new VideoPlayerImpl(builder);
        builder.built = true;
        return player;
    }

    @Override
    public final void render(long positionUs, long elapsedRealtimeUs) {
        if (this.videoSize != null) {
            Surface surface = (Surface) this.outputSurface;
            if (surface != null) {
                Size resolvedSize = SurfaceSizeResolver.instance.resolve(surface);
                // Example: with lastVideoSize at 1280x720 and the surface now resolving to
                // 1920x1080, message 14 is sent with the new size; a repeat of 1920x1080 sends
                // nothing, and a null resolution keeps the old size.
                if (resolvedSize != null && !resolvedSize.equals(this.lastVideoSize)) {
                    super.handleMessage(14, resolvedSize);
                    this.lastVideoSize = resolvedSize;
                }
            }
        }

        if (!this.pendingActions.isEmpty()) {
            // A clock must be set, though the time compared below comes from
            // SystemClock.elapsedRealtime in milliseconds.
            Clock clock = super.clock;
            Objects.requireNonNull(clock);
            long currentTime = SystemClock.elapsedRealtime();

            boolean enabled = ((Boolean) this.enabledSupplier.invoke()).booleanValue();
            // Example: with lastInputTimeMs at 1000, a time of 1600 counts as recent (600 ms) and
            // 1700 counts as stale (700 ms).
            boolean recentInput = (currentTime - this.lastInputTimeMs) < 650L;

            // Flush queued actions when input is stale or the timing model rejects the frame
            if (!enabled || !recentInput) {
                this.frameDropDeadline = currentTime + 100L;
                flushPendingActions();
            } else {
                // When skipSupplier yields true, the timing check is bypassed and the queue stays
                // untouched for this frame.
                boolean skip = ((Boolean) this.skipSupplier.get()).booleanValue();
                if (!skip) {
                    Long clockValue = (Long) this.clockSupplier.get();
                    // State 2 is passed to the timing model as its started flag.
                    boolean started = this.state == 2;
                    boolean allow = this.frameTimingModel.shouldRender(clockValue, started, currentTime);
                    if (!allow) {
                        this.frameDropDeadline = currentTime + 100L;
                        flushPendingActions();
                    }
                }
            }
        }

        // The base render runs on every call, whether or not actions were flushed.
        super.render(positionUs, elapsedRealtimeUs);
    }

    @Override
    public final boolean isReady() {
        if (super.isReady()) {
            return true;
        }
        // Without a surface, nothing in this method makes the renderer ready.
        if (this.outputSurface != null) {
            if (!this.pendingActions.isEmpty()) {
                return true;
            }
            Clock clock = super.clock;
            Objects.requireNonNull(clock);
            long currentTime = SystemClock.elapsedRealtime();
            // Example: a flush at 5000 ms keeps this true until 5100 ms.
            return currentTime < this.frameDropDeadline;
        }
        return false;
    }

    @Override
    public final boolean isFrameDropAllowed() {
        return this.videoSize == null;
    }

    public final void flushPendingActions() {
        // Output is turned off before draining, so actions see it off; the loop checks emptiness
        // again each time, so actions queued by an action also run, in order.
        this.outputEnabled = false;
        while (!this.pendingActions.isEmpty()) {
            Action action = (Action) this.pendingActions.removeFirst();
            action.invoke();
        }
    }

    @Override
    public final void handleMessage(int messageType, Object data) {
        // Message type 1 drains queued actions, forgets the last forwarded size so render resends
        // the next resolved one, and resets the helper before the base class handles the message.
        if (messageType == 1) {
            if (!this.pendingActions.isEmpty()) {
                flushPendingActions();
            }
            this.lastVideoSize = null;
            this.frameReleaseHelper.reset();
        }

        // Falls back to the configured size when the surface cannot be resolved.
        Size effectiveSize = this.videoSize;
        if (messageType == 14 && data instanceof Size) {
            Size requestedSize = (Size) data;
            // Negative dimensions mean the size has to be taken from the surface
            boolean needsResolution = requestedSize.width < 0 || requestedSize.height < 0;
            // Example: Size(-1, -1) with a configured size and a surface resolving to 1920x1080
            // forwards 1920x1080, and an unresolved surface forwards videoSize instead; without a
            // configured size or a surface, the negative size passes through unchanged.
            if (needsResolution && this.videoSize != null && this.outputSurface != null) {
                Size resolved = SurfaceSizeResolver.instance.resolve(this.outputSurface);
                if (resolved != null) {
                    effectiveSize = resolved;
                }
                super.handleMessage(messageType, effectiveSize);
                this.lastVideoSize = effectiveSize;
                return;
            }
        }

        super.handleMessage(messageType, data);

        // Any other Size sent with type 14 is recorded after the base class handles it.
        if (messageType == 14 && data instanceof Size) {
            this.lastVideoSize = (Size) data;
        }
    }

    @Override
    public final DecoderReuseEvaluation onInputFormatChanged(SampleFormatHolder formatHolder) throws RendererException {
        CaptionFormat newFormat = (CaptionFormat) formatHolder.format;
        // areEqual treats two nulls as equal, so the helper is reset only on a real format change.
        if (!Intrinsics.areEqual(newFormat, this.codecFormat)) {
            this.frameReleaseHelper.reset();
        }

        this.codecFormat = (CaptionFormat) formatHolder.format;
        // The HEVC flag needs a configured size, the video/hevc MIME type and state 2; canUseCodec
        // reads it.
        this.frameReleaseHelper.isHevc = this.videoSize != null &&
                                          Intrinsics.areEqual(this.codecFormat != null ? this.codecFormat.sampleMimeType : null, "video/hevc") &&
                                          this.state == 2;

        return super.onInputFormatChanged(formatHolder);
    }
}
