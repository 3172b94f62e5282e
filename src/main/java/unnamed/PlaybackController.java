/*
 * Drives playback of one media item on the player held in exoPlayer. The constructor probes
 * memory, display and UI mode into a DeviceCapability and classifies the request: RTMP, DASH,
 * source type, and a workaround for one device model. The other methods respond to player
 * callbacks, user commands and posted timers. Each session callback first passes isCurrentSession,
 * which drops events for another item and, for RTMP, from an older connection whose tag differs
 * from playbackSessionId. State lives in the playbackState string plus counters and snapshots, and
 * publishState combines them into a single PlaybackStateEvent. Failures go to a retry, reconnect
 * or quality downgrade, or else become a DrmErrorCode emitted as an ErrorEvent, and nearly every
 * method needs exoPlayer assigned first.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

public final class PlaybackController implements StreamListener, SessionListener {
    /**
     * Set when the player first reports state 3 in onPlaybackStateChanged and cleared by
     * reopenStream. It gates stall counting, the behind-window retry and the RTMP pause guard, and
     * it decides whether state 2 maps to buffering or opening.
     */
    public boolean isStarted;
    /**
     * Set the first time onIsLoadingChanged reports playing. Until then, onPlaybackStateChanged
     * never maps a ready, non-playing player to paused, only to ready.
     */
    public boolean hasPlayed;
    /**
     * Bumped on each accepted onIsLoadingChanged call; the new value is passed to PlayingCheck
     * together with lastEpoch.
     */
    public long playingChanges;
    /**
     * Buffering entries after start, counted in onPlaybackStateChanged. evaluateLivePlayback
     * compares it with snapshotStallCount to get the stalls in the current window.
     */
    public int stallCount;
    /**
     * Elapsed-realtime start of the buffering period in progress, or null when not buffering.
     * totalBufferingMs holds the finished periods, so the running total is totalBufferingMs plus
     * (now minus this value).
     */
    public Long bufferingStartMs;
    public long totalBufferingMs;
    public int retryCount;
    /**
     * Running sum of onBytesTransferred counts. When the frame counters are unavailable,
     * evaluateLivePlayback uses its growth since snapshotBytesReceived as its dropped figure.
     */
    public int bytesReceived;
    public int audioUnderrunCount;
    public String currentDecoderName;
    public DrmErrorCode lastErrorCode;
    /**
     * Lowered value chosen by a downgrade in onSessionError or evaluateLivePlayback.
     * applyTrackLimits takes the smaller of it and videoLimits.maxBitrate as the video bitrate
     * cap.
     */
    public Integer preferredHeight;
    public PlayerError lastError;
    /**
     * Downgrades already done by onSessionError; once it is 1, a later decoder failure is reported
     * instead of being downgraded again.
     */
    public int trackFallbackCount;
    /**
     * Bitrate of the first selected video track at the last onTracksChanged, or null. The
     * downgrade paths look for the first availableHeights entry below it.
     */
    public Integer desiredHeight;
    /**
     * Start of the current evaluation window for evaluateLivePlayback, written by
     * updateStallTiming. While it is null, the first evaluation starts the window at its own time.
     */
    public Long bufferingStartMsOverride;
    /**
     * This field and the two snapshot fields below are the baselines that updateStallTiming
     * records at a window start, so evaluateLivePlayback judges growth within the window, not
     * lifetime totals.
     */
    public int snapshotBytesReceived;
    /**
     * RTMP connection generation, copied from retryPolicy.generation by resetSessionState.
     * reopenStream tags the new media item with it, and isCurrentSession rejects RTMP callbacks
     * whose item tag differs.
     */
    public volatile long playbackSessionId;
    public int snapshotStallCount;
    public ReconnectTask reconnectTask;
    public long totalBufferingAtSnapshot;
    /**
     * Posted wrapper around reconnectTask, non-null while a retry waits on mainHandler. Pausing
     * removes it and keeps the remaining wait in retryDelayMs; retryDeadlineMs is the time at
     * which it is due.
     */
    public DelayedTask retryRunnable;
    public long lastPositionSampleAt;
    public long retryDeadlineMs;
    public long retryDelayMs;
    public boolean isPlaybackActive;
    /**
     * RTMP failure that onSessionError accepted for retry but has not yet turned into a
     * ReconnectTask. checkMediaPlayer consumes it once playback is not paused, and checkRtmpStall
     * stands down while it is set.
     */
    public RtmpException pendingLoadRequest;
    /**
     * Position recorded by savePosition. startPlayback seeks back to it, and buildStatsSnapshot
     * reports it while playback is inactive.
     */
    public long lastKnownPositionMs;
    public boolean resumeAtLiveEdge;
    /**
     * True from the moment preparePlayer attaches a placeholder surface until restoreOutputSurface
     * puts the real output back. It stops preparePlayer from making a second slot.
     */
    public boolean placeholderActive;
    /**
     * Incremented by release and reopenStream. The current value is captured into TimeoutHandler
     * and PlayingCheck when they are created.
     */
    public long lastEpoch;
    public boolean firstFrameRendered;
    /**
     * Video geometry of the current period, set with seekIndex by onTracksChanged or
     * onVideoOutput. resolveCurrentTrack reports it only while the position lies inside one of
     * seekIndex's spans.
     */
    public TrackInfo activeTrackGroup;
    public TrackSet lastTrackSelectionCache;
    public TimeSpanList seekIndex;
    /** The subtitle track chosen (its id), and the subtitle tracks (TrackEntry) of the item. */
    public String selectedSubtitle;
    public Iterable subtitleTracks = CollectionsKt.emptyList();
    /** State the stop command (PlayerCommandTask 3) resets with the rest of the item's. */
    public final BandwidthMonitor bandwidthMonitor = new BandwidthMonitor();
    public final VideoFormatInfo formatInfo = new VideoFormatInfo();
    public final FrameCounter frameCounter = new FrameCounter();
    public final SeekTracker pendingSeek = new SeekTracker();
    public LoadControlTuner loadTuner;
    public boolean manualQuality;
    public boolean surfaceDetached;
    public boolean trimmed;
    public long lastStallMs;
    public long playStartMs;
    public long lastFrameTimeMs;
    public int rebufferCount;
    public int errorCount;
    public int selectedBitrate;
    public int droppedFrameCount;
    public int renderedFrameCount;
    public Object lastStallReason;
    public String lastErrorMessage;
    public Object videoFormat;
    public Object audioFormat;
    public Object lastMetadata;
    public Object videoSize;
    public Object pendingQuality;
    public Object lastCue;
    public final List bitrateHistory = new ArrayList();
    public final List recentEvents = new ArrayList();
    public TrackInfo latestTrackInfo;
    /**
     * Last flag from onPlayWhenReadyChanged, stored before the session check, so stale events
     * update it too.
     */
    public volatile boolean playWhenReady;
    public MediaPlayer exoPlayer;
    public MediaRequestState pendingSource;
    /**
     * tunnelingRequested is the wish; tunnelingApplied is what updateTunneling last sent to the
     * track selector, which lets it skip updates that change nothing.
     */
    public boolean tunnelingRequested;
    public boolean tunnelingApplied;
    /**
     * Chosen once by selectStatsLabel from the latency preset and null until then. Only
     * LOW_LATENCY lets evaluateLivePlayback and checkRtmpStall correct a live stream.
     */
    public LatencyMode latencyMode;
    public Long lastLiveOffsetMs;
    /**
     * Must be true for onSessionError to retry error code 1002 by seeking instead of reporting it.
     */
    public boolean retryBehindLiveWindow;
    /**
     * When true, buildStatsSnapshot reports the item as live without asking the player, and
     * scheduleTimeoutWatchdog no longer counts pending segments.
     */
    public boolean hasFinishedLoading;
    public boolean isStopped;
    public boolean isDisposing;
    public boolean isDisposed;
    public final Context context;
    public final TrackKey mediaSource;
    public final MediaRequest mediaRequest;
    public final StreamOptions streamOptions;
    public final PlayerSettings settings;
    public final Handler mainHandler;
    public final SurfaceState surfaceController;
    public final EventListener eventSink;
    public final RetryPolicy retryPolicy;
    public final GuardedAction cacheManager;
    /** A protected source's DRM session manager (StreamPlayer's, made from its DRM filter). */
    public final DrmSessionProvider drmConfig;
    public final Transport transport;
    public final StatsProvider statsProvider;
    /**
     * Health flag for surface and player operations. runGuarded, onPlayerError (code 1003) and
     * release clear it, and a repeated release returns it.
     */
    public final Gate errorGuard;
    public final PluginHandler focusManager;
    public final DeviceCapability deviceCapability;
    public final AdaptiveTrackSelector trackSelector;
    public SelectionState selectionState;
    public final CodecInfoFlags decoderPreference;
    public final DecoderRegistry codecRegistry;
    public final DecoderMonitor decoderMonitor;
    public final boolean isRtmp;
    public final boolean isManaged;
    public final FeedLimiter deviceWorkaround;
    public final MediaFactory mediaFactory;
    public final boolean isDashMedia;
    public final SourceType streamType;
    public final boolean isMiTvAudioWorkaround;
    public final BufferConfig bufferConfigValue;
    public final NetworkCache networkCache;
    /**
     * Starts enabled. It must be enabled for the code 1002 retry and for the live-edge corrections
     * in evaluateLivePlayback.
     */
    public final Gate lowLatencyGate;
    /**
     * Armed by checkMediaPlayer when an RTMP stream is paused after start with retry enabled.
     * After resume, checkRtmpStall reconnects while it is armed, and reopenStream disarms it.
     */
    public final Gate stallGuard;
    public final ChunkReaderState loadStateTrackerValue;
    /**
     * One of idle, opening, buffering, ready, playing, paused, completed or error. publishState
     * maps any other value, including opening, to LOADING. onPlaybackStateChanged and
     * onIsLoadingChanged leave error in place.
     */
    public String playbackState;
    public PlayerStats sessionMetrics;
    /**
     * Elapsed time of the last preparePlayer; onRenderedFirstFrame ignores decoders initialised
     * before it. Long.MAX_VALUE, set here, by stopPlayback and by reopenStream, makes it ignore
     * every report until the next prepare.
     */
    public long retryDeadlineMsFloor;
    public VideoLimits videoLimits;
    /**
     * Values built from the video groups in onTracksChanged. Both downgrade paths take the first
     * entry smaller than their reference value, so entry order decides which step is chosen.
     */
    public List availableHeights;
    /**
     * User playback speed. Tunneling and live speed correction act only at 1.0, and the device
     * workaround logs only at 3.0.
     */
    public volatile float playbackSpeed;
    public final StallDetector stallDetector;
    public final LoadStateTracker loadStateTracker;
    public Snapshot snapshotState;
    public final DispatchRunnable reopenRunnable;
    public final TimeoutWatchdog timeoutWatchdog;
    /**
     * Geometry and coverage from onVideoOutput for periods that are not yet current, keyed by
     * period uid in insertion order. onTracksChanged takes the entry for the current period and
     * drops entries for periods already reached.
     */
    public final LinkedHashMap pendingTracks;
    public final SessionRunner sessionRunner;
    public List audioTracks;
    public List videoTracks;
    public final PositionPoller positionPoller;
    /** Whether sources are made for preloading (PlayerTask 4); nothing present turns it on. */
    public boolean preloadEnabled;

    public PlaybackController(Context context, TrackKey mediaSource, MediaRequest mediaRequest, StreamOptions streamOptions,
            PlayerSettings settings, Handler mainHandler, SurfaceState surfaceController, EventListener eventSink,
            RetryPolicy retryPolicy, CacheManager cacheManager, DrmSessionProvider drmConfig, Transport transport) {
        // Default result of the detect block below. It stays HTTP_FLV_LIVE when the format is
        // http_flv or flv, or when a live hint meets a .flv path.
        SourceType detectedType = SourceType.HTTP_FLV_LIVE;
        StatsProvider provider = new StatsProvider();
        this.context = context;
        this.mediaSource = mediaSource;
        this.mediaRequest = mediaRequest;
        this.streamOptions = streamOptions;
        this.settings = settings;
        this.mainHandler = mainHandler;
        this.surfaceController = surfaceController;
        this.eventSink = eventSink;
        this.retryPolicy = retryPolicy;
        this.cacheManager = cacheManager;
        this.drmConfig = drmConfig;
        this.transport = transport;
        this.statsProvider = provider;
        // Starts enabled; later failures only ever clear it, and release reports it.
        Gate releaseGuard = new Gate(5);
        releaseGuard.enabled = true;
        errorGuard = releaseGuard;
        // Focus and lifecycle state machine; its PlaybackState target starts with all four flags
        // false, so isPaused is true until a started flag is set.
        PluginHandler focus = new PluginHandler(21, false);
        focus.target = new PlaybackState(false, false, false, false);
        focusManager = focus;

        // Device memory and display are probed once to pick the capability tier.
        Object activityService = context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager activityManager;
        if (activityService instanceof ActivityManager) {
            activityManager = (ActivityManager) activityService;
        } else {
            activityManager = null;
        }
        ActivityManager.MemoryInfo memoryInfo;
        if (activityManager != null) {
            memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
        } else {
            memoryInfo = null;
        }
        // A non-positive totalMem becomes null, so the tier checks below treat memory as unknown
        // rather than as small.
        Long totalMemory;
        if (memoryInfo != null) {
            long totalMem = memoryInfo.totalMem;
            totalMemory = totalMem;
            if (totalMem <= 0L) {
                totalMemory = null;
            }
        } else {
            totalMemory = null;
        }
        int memoryClass = activityManager != null ? activityManager.getMemoryClass() : 0;
        Boolean is64Bit = android.os.Process.is64Bit();
        int sdkInt = Build.VERSION.SDK_INT;
        HardwareInfo hardware = new HardwareInfo(totalMemory, memoryClass, is64Bit, sdkInt);
        Object windowService = context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager windowManager;
        if (windowService instanceof WindowManager) {
            windowManager = (WindowManager) windowService;
        } else {
            windowManager = null;
        }
        Display display;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        } else {
            display = null;
        }
        DisplayMetrics metrics;
        if (display != null) {
            metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
        } else {
            metrics = null;
        }
        ConstraintMode constraintMode;
        // Tier example: 3 GiB on a 64-bit device at API 29 passes none of the constrained tests
        // (memory above 2^31 bytes, 64-bit, at least P) but misses the 4 GiB bar, giving STANDARD.
        // Exactly 2 GiB gives CONSTRAINED. Unknown memory on a 64-bit API 30 device skips the
        // first test because memory is null, fails the second for the same reason, and also gives
        // STANDARD.
        if (totalMemory != null && totalMemory.longValue() <= 2147483648L || is64Bit.equals(Boolean.FALSE) || sdkInt < Build.VERSION_CODES.P) {
            constraintMode = ConstraintMode.CONSTRAINED;
        } else {
            constraintMode = totalMemory != null && totalMemory.longValue() >= 4294967296L && is64Bit.equals(Boolean.TRUE)
                    && sdkInt >= Build.VERSION_CODES.Q ? ConstraintMode.CAPABLE : ConstraintMode.STANDARD;
        }
        // Non-positive display sizes become null; applyTrackLimits then uses Integer.MAX_VALUE,
        // leaving the viewport unbounded.
        Integer screenWidthPx;
        if (metrics != null) {
            int widthPixels = metrics.widthPixels;
            screenWidthPx = widthPixels;
            if (widthPixels <= 0) {
                screenWidthPx = null;
            }
        } else {
            screenWidthPx = null;
        }
        Integer screenHeightPx;
        if (metrics != null) {
            int heightPixels = metrics.heightPixels;
            screenHeightPx = heightPixels;
            if (heightPixels <= 0) {
                screenHeightPx = null;
            }
        } else {
            screenHeightPx = null;
        }
        Double refreshRate;
        if (display != null) {
            double rate = display.getRefreshRate();
            refreshRate = rate;
            // The negated comparison also turns a NaN refresh rate into null, not only zero or
            // negative values.
            if (!(rate > 0.0)) {
                refreshRate = null;
            }
        } else {
            refreshRate = null;
        }
        // The low four bits of uiMode hold the UI mode type.
        boolean isTvMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
        deviceCapability = new DeviceCapability(hardware, constraintMode, screenWidthPx, screenHeightPx, refreshRate, isTvMode);
        AdaptiveTrackSelector selector = new AdaptiveTrackSelector(context);
        selector.groupFilter = new FilterFunction(10);
        trackSelector = selector;
        selectionState = new SelectionState(null, 7);
        // Any DRM configuration forces hardware decoding regardless of the user setting; without
        // DRM the setting's string picks the enum constant.
        decoderPreference = drmConfig != null ? CodecInfoFlags.HARDWARE_REQUIRED : CodecInfoFlags.valueOf(settings.decoderPreference);
        codecRegistry = DefaultsProvider.codecRegistry();
        // Present only for protected sources; onRenderedFirstFrame uses it to insist on a known
        // hardware decoder.
        decoderMonitor = drmConfig != null ? new DecoderMonitor(codecRegistry) : null;
        boolean rtmp;
        if (mediaRequest.sourceKind == SourceKind.NETWORK) {
            Set schemes = Helpers.setOf(new String[]{"rtmp", "rtmps"});
            String scheme = StringHelpers.substringBefore(mediaRequest.uri, ':').toLowerCase(Locale.ROOT);
            rtmp = schemes.contains(scheme);
        } else {
            rtmp = false;
        }
        isRtmp = rtmp;
        ManagementInfo management = mediaRequest.management;
        // Managed streams skip the code 1002 retry, the FLV reconnect and the timeout watchdog.
        isManaged = (management != null ? management.mode : null) == ManagementMode.MANAGED;
        // Applies only to a television in the constrained tier at API 28 whose Build.MODEL equals
        // one exact string; the FeedLimiter is handed to MediaFactory.
        deviceWorkaround = isTvMode && sdkInt == Build.VERSION_CODES.P && constraintMode == ConstraintMode.CONSTRAINED
                && Intrinsics.areEqual(Build.MODEL, "MiTV-MTTP0") ? new FeedLimiter(20) : null;
        NetworkSettings networkSettings = settings.networkSettings;
        ControllerHook trackHook = new ControllerHook(this, 0);
        MediaFactory factory = new MediaFactory(mediaRequest, networkSettings, drmConfig, transport, deviceWorkaround, trackHook);
        // Replaces the FilterFunction(10) set on the selector a few lines up with a reference to
        // the factory's isDashGapGroup.
        trackSelector.groupFilter = new EventListener(1, factory, MediaFactory.class, "isDashGapGroup",
                "isDashGapGroup(Landroidx/media3/common/TrackGroup;)Z", 0, 4);
        mediaFactory = factory;
        boolean dash;
        if (mediaRequest.format != StreamFormat.DASH) {
            String path = StringHelpers.substringBefore(StringHelpers.substringBefore(mediaRequest.uri, '?'), '#')
                    .toLowerCase(Locale.ROOT);
            dash = StringsKt.endsWith(path, ".mpd", false);
        } else {
            dash = true;
        }
        isDashMedia = dash;
        String sourceKindName = mediaRequest.sourceKind.name().toLowerCase(Locale.ROOT);
        // A live hint comes from RTMP or an explicit LIVE stream mode; the detect block uses it to
        // split .flv and unknown paths between live and VOD.
        boolean liveHint = rtmp || mediaRequest.streamMode == StreamMode.LIVE;
        StreamFormat format = mediaRequest.format;
        String formatName;
        // MPEG_TS and MPEG_PS get fixed camel-case names; every other format uses its
        // lowercased enum name.
        if (format != StreamFormat.MPEG_TS) {
            if (format != StreamFormat.MPEG_PS) {
                formatName = format.name().toLowerCase(Locale.ROOT);
            } else {
                formatName = "mpegPs";
            }
        } else {
            formatName = "mpegTs";
        }
        String uri = mediaRequest.uri;
        detect: {
            if (!sourceKindName.equals("file") && !sourceKindName.equals("content")) {
                switch (formatName) {
                    case "http_flv":
                    case "flv":
                        break detect;
                    case "hls":
                        detectedType = SourceType.HLS_LIVE;
                        break detect;
                    default:
                        break;
                }
                Object pathResult;
                try {
                    String path = new URI(uri).getPath();
                    pathResult = (path == null ? "" : path).toLowerCase(Locale.ROOT);
                } catch (Throwable e) {
                    pathResult = new Failure(e);
                }
                // A URI that fails to parse yields an empty path, so only the live hint decides
                // between HLS_LIVE and NETWORK_VOD.
                String path = (String) (!(pathResult instanceof Failure) ? pathResult : "");
                if (!StringsKt.endsWith(path, ".m3u8", false)) {
                    if (!liveHint || !StringsKt.endsWith(path, ".flv", false)) {
                        if (!liveHint) {
                            detectedType = SourceType.NETWORK_VOD;
                        } else {
                            detectedType = SourceType.HLS_LIVE;
                        }
                    }
                } else {
                    detectedType = SourceType.HLS_LIVE;
                }
            } else {
                detectedType = SourceType.LOCAL;
            }
        }
        streamType = detectedType;
        boolean miTvWorkaround;
        // Limited to clear-content, non-DASH, non-live, non-HLS local or VOD playback on the same
        // single device model at API 28. It enables the diagnostic logs in the audio callbacks and
        // the 2000000 start argument below.
        if (deviceCapability.isTelevision && Intrinsics.areEqual(Build.MODEL, "MiTV-MTTP0") && deviceCapability.hardware.sdkInt == Build.VERSION_CODES.P
                && drmConfig == null && !isDashMedia && mediaRequest.streamMode != StreamMode.LIVE
                && mediaRequest.format != StreamFormat.HLS
                && !StringsKt.endsWith(StringHelpers.substringBefore(StringHelpers.substringBefore(mediaRequest.uri, '?'), '#'), ".m3u8", true)
                && (streamType == SourceType.LOCAL || streamType == SourceType.NETWORK_VOD)) {
            miTvWorkaround = true;
        } else {
            miTvWorkaround = false;
        }
        isMiTvAudioWorkaround = miTvWorkaround;
        DeviceCapability capability = deviceCapability;
        ConstraintMode tier = capability.tier;
        String preset = settings.latencyPreset;
        // The base buffer options are always computed for NETWORK_VOD here; for qualifying live
        // streams, selectStatsLabel later replaces them through buildLatencyConfig.
        BufferOptions options = Helpers.bufferOptions(tier, SourceType.NETWORK_VOD, new OptionsSpec(preset, null, null, null),
                capability.hardware.memoryClassMb);
        long startOffset = miTvWorkaround ? 2000000L : 0L;
        bufferConfigValue = new BufferConfig(options, startOffset);
        loadTuner = new LoadControlTuner(bufferConfigValue);
        NetworkCache cache;
        // A NetworkCache exists only for DASH without DRM. Its presence caps position and buffer
        // at the duration in buildStatsSnapshot, rules out tunneling, and lets the watchdog count
        // pending segments.
        if (isDashMedia && drmConfig == null) {
            cache = new NetworkCache();
            cache.store = null;
        } else {
            cache = null;
        }
        networkCache = cache;
        Gate latencyGate = new Gate(4);
        latencyGate.enabled = true;
        lowLatencyGate = latencyGate;
        stallGuard = new Gate(7);
        loadStateTrackerValue = new ChunkReaderState(18);
        playbackState = "idle";
        sessionMetrics = new PlayerStats(29);
        // With Long.MAX_VALUE, every first-frame report is ignored until preparePlayer stamps a
        // real time.
        retryDeadlineMsFloor = Long.MAX_VALUE;
        videoLimits = new VideoLimits(null, null, null);
        List empty = CollectionsKt.emptyList();
        availableHeights = empty;
        playbackSpeed = 1.0F;
        stallDetector = new StallDetector(11, (byte) 0);
        LoadStateTracker tracker = new LoadStateTracker(0);
        tracker.baseline = new Snapshot();
        loadStateTracker = tracker;
        snapshotState = new Snapshot();
        reopenRunnable = new DispatchRunnable(11, this);
        // The watchdog schedules its TimeoutTasks through this hook, variant 1.
        ControllerHook timeoutHook = new ControllerHook(this, 1);
        TimeoutWatchdog watchdog = new TimeoutWatchdog(0);
        watchdog.scheduler = timeoutHook;
        timeoutWatchdog = watchdog;
        pendingTracks = new LinkedHashMap<>();
        SessionTask sessionTask = new SessionTask(7, this);
        // Bound reference to onVideoOutput, which the SessionRunner calls with a period uid,
        // geometry and coverage.
        FunctionRef videoOutput = new FunctionRef(3, this, PlaybackController.class, "onVideoOutput",
                "onVideoOutput(Ljava/lang/Object;Ldev/beltezo/yl_player_android/pigeon/AndroidVideoGeometryMessage;Ldev/beltezo/yl_player_android/YlDashVideoCoverage;)V",
                0);
        RunnerLink link = new RunnerLink(5);
        SessionRunner runner = new SessionRunner(sessionTask, videoOutput, link);
        link.owner = runner;
        sessionRunner = runner;
        audioTracks = empty;
        videoTracks = empty;
        // Posted to mainHandler by startPlayback and removed by stopPlayback.
        positionPoller = new PositionPoller(10, this);
    }

    @Override
    public final void onBandwidthSample(PlaybackSession session, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        if (isCurrentSession(session)) {
            PlayerStats metrics = sessionMetrics;
            // A negative estimate leaves the previous bitrate figure in the snapshot.
            if (bitrateEstimate >= 0L) {
                metrics.snapshot = MetricSnapshot.copy(metrics.snapshot, null, null, null, null, null, null,
                        bitrateEstimate, null, null, null, null, null, 8127);
            }
            long sampleTime = session.realtimeMs;
            StatsProvider provider = statsProvider;
            // Short transfers give unreliable bitrate figures.
            if (totalLoadTimeMs >= 250 && totalBytesLoaded > 0L) {
                provider.sampleTimeMs = sampleTime;
                // Bits per second from bytes and milliseconds. For example, 250,000 bytes over 500
                // ms gives 250000 × 8000 / 500 = 4,000,000.
                provider.bitrateBps = (long) (totalBytesLoaded * 8000.0 / totalLoadTimeMs);
            }
        }
    }

    /**
     * Does nothing unless the source is RTMP. It copies the pause state to the RTMP hub and every
     * open connection. When paused, it arms stallGuard and parks any waiting retry. When playing
     * and active, it turns pendingLoadRequest into a delayed ReconnectTask and posts it if none is
     * posted.
     */
    public final void checkMediaPlayer() {
        if (isRtmp) {
            boolean paused = isPaused();
            RtmpSessionHub hub = mediaFactory.rtmpHub;
            if (hub != null) {
                // The flag and each connection are updated under the hub's monitor, so the flag
                // and the loop see the same session list.
                synchronized (hub) {
                    hub.paused = paused;
                    Iterator iterator = hub.sessions.iterator();
                    while (iterator.hasNext()) {
                        ((RtmpConnection) iterator.next()).setPaused(paused);
                    }
                }
            }
            if (paused) {
                if (retryPolicy.enabled && isStarted) {
                    stallGuard.enabled = true;
                }
                DelayedTask pending = retryRunnable;
                if (pending != null) {
                    mainHandler.removeCallbacks(pending);
                    // Keeps the unexpired part of the wait. For example, with a deadline of 10,000
                    // and now at 9,400, retryDelayMs becomes 600, and the resumed retry fires 600
                    // ms after resume.
                    long remaining = retryDeadlineMs - SystemClock.elapsedRealtime();
                    retryDelayMs = remaining < 0L ? 0L : remaining;
                    retryRunnable = null;
                    return;
                }
            } else if (isPlaybackActive && !isDisposed && !isStopped) {
                RtmpException request = pendingLoadRequest;
                if (request != null) {
                    RetryPolicy policy = retryPolicy;
                    DrmErrorCode code = request.errorCode;
                    boolean transientFailure = request.isTransient;
                    Number delay;
                    if (!policy.canRetry(code, transientFailure)) {
                        delay = null;
                    } else {
                        // Post-increment: the first retry reads index 0 (500 ms) and leaves
                        // attempt at 1; later retries get 1000 and 2000 ms.
                        int attempt = policy.attempt++;
                        delay = (new long[]{500L, 1000L, 2000L})[attempt];
                    }
                    // A refusal from canRetry leaves delay null, which throws an
                    // IllegalStateException here.
                    if (delay == null) {
                        Intrinsics.throwIllegalState("Required value was null.");
                        return;
                    }
                    long delayMs = delay.longValue();
                    pendingLoadRequest = null;
                    long sessionId = playbackSessionId;
                    retryDelayMs = delayMs;
                    reportRetry(retryPolicy.attempt, delayMs, SystemClock.elapsedRealtime());
                    // The task captures the current playbackSessionId, so it belongs to the
                    // connection generation that existed when it was made.
                    reconnectTask = new ReconnectTask(sessionId, this);
                }
                ReconnectTask task = reconnectTask;
                // Only one retry is posted at a time; a repeated call while one waits does not
                // stack another.
                if (task != null && retryRunnable == null) {
                    long now = SystemClock.elapsedRealtime();
                    long delay = retryDelayMs;
                    retryDeadlineMs = now + delay;
                    DelayedTask runnable = retryRunnable = new DelayedTask(this, 8, task);
                    mainHandler.postDelayed(runnable, delay);
                }
            }
        }
    }

    @Override
    public final void onBytesTransferred(PlaybackSession session, int count) {
        if (!isCurrentSession(session)) {
            return;
        }
        bytesReceived += count;
        PlayerStats metrics = sessionMetrics;
        // Adds the count to the snapshot field named droppedFrames, treating a missing value as 0.
        if (count >= 0) {
            MetricSnapshot snapshot = metrics.snapshot;
            Long dropped = snapshot.droppedFrames;
            metrics.snapshot = MetricSnapshot.copy(snapshot, null, null, null, null,
                    (dropped != null ? dropped.longValue() : 0L) + count, null, null, null, null, null, null, null, 8175);
        }
    }

    /**
     * Builds the position view published with every state event. The position comes from the
     * player while active, otherwise from the saved value. Duration and seekability are skipped
     * for RTMP, and with a NetworkCache both position and buffer are capped at the duration. For
     * example, position 65,000 with duration 60,000 reports 60,000. Every exoPlayer read throws if
     * the player is unset.
     */
    public final PlaybackStats buildStatsSnapshot() {
        SeekRange seekRange = null;
        long position;
        if (isPlaybackActive) {
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            position = Math.max(0L, player.getCurrentPosition());
        } else {
            position = lastKnownPositionMs;
        }
        boolean rtmp = isRtmp;
        Long duration;
        if (!rtmp) {
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            long value = player.getDuration();
            duration = value;
            // The unset-time sentinel (Long.MIN_VALUE + 1) and negative values both mean the
            // duration is unknown.
            if (value == -9223372036854775807L || value < 0L) {
                duration = null;
            }
        } else {
            duration = null;
        }
        Number cap;
        if (networkCache != null) {
            cap = duration;
        } else {
            cap = null;
        }
        long clampedPosition = cap != null ? Math.min(position, cap.longValue()) : position;
        long buffered;
        if (isPlaybackActive) {
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            // The buffered position is never reported behind the playback position.
            buffered = Math.max(clampedPosition, player.getBufferedPosition());
        } else {
            buffered = clampedPosition;
        }
        boolean live;
        if (!hasFinishedLoading) {
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            live = player.isCurrentMediaItemLive();
        } else {
            live = true;
        }
        Long liveOffset = getLivePositionMs();
        long clampedBuffered = cap != null ? Math.min(buffered, cap.longValue()) : buffered;
        boolean seekable;
        if (!rtmp) {
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            seekable = player.isCurrentMediaItemSeekable();
        } else {
            seekable = false;
        }
        // Counts as at the live edge when the live offset is 2000 ms or less; it is null for
        // non-live items or when the offset is unknown.
        Boolean atLiveEdge = live && liveOffset != null ? Boolean.valueOf(liveOffset.longValue() <= 2000L) : null;
        if (live) {
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            // A seek range from 0 to the duration is given only for live items that are seekable
            // and have a known duration.
            if (player.isCurrentMediaItemSeekable() && duration != null) {
                seekRange = new SeekRange(0L, duration);
            }
        }
        return new PlaybackStats(clampedPosition, duration, clampedBuffered, seekable, live, atLiveEdge, liveOffset, seekRange);
    }

    public final void updateTunneling() {
        // Tunneling is enabled only for a requested, 1.0-speed, clear, cache-free stream. The
        // check runs again on each call, so changing the speed or turning off the request disables
        // it on the next call.
        boolean enable = tunnelingRequested && playbackSpeed == 1.0F && networkCache == null && drmConfig == null;
        // Skips rebuilding selector parameters when nothing would change.
        if (tunnelingApplied == enable) {
            return;
        }
        ParameterizedSelector selector = trackSelector;
        TrackParameters current = selector.parameters;
        TrackParametersBuilder builder = new TrackParametersBuilder(current);
        builder.tunnelingEnabled = enable;
        selector.setParameters(new TrackParameters(builder));
        tunnelingApplied = enable;
    }

    /**
     * Returns the video geometry for the current position, or null. It returns null when every
     * track group is a known gap group, when the timeline is empty, or when the position falls
     * outside all coverage spans. Without a coverage list, it returns activeTrackGroup as is.
     */
    public final TrackInfo resolveCurrentTrack() {
        MediaPlayer player = exoPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
            throw null;
        }
        player.verifyApplicationThread();
        TrackSet tracks = (TrackSet) player.playbackInfo.trackSelectorResult.tracks;
        if (!hasUnbufferedTracks(tracks)) {
            TimeSpanList spans = seekIndex;
            if (spans == null) {
                return activeTrackGroup;
            }
            MediaTimeline timeline = player.getCurrentTimeline();
            if (!timeline.isEmpty()) {
                int periodIndex = player.getCurrentPeriodIndex();
                PeriodInfo period = timeline.getPeriod(periodIndex, new PeriodInfo(), false);
                // Position within the period in microseconds; multiplyExact throws
                // ArithmeticException on overflow rather than wrapping.
                long positionUs = Math.multiplyExact(player.getCurrentPosition(), 1000L) - period.positionInWindowUs;
                TrackInfo current = activeTrackGroup;
                TimeValue positionPoint = MathUtil.toTimePoint(positionUs, 1000000L);
                List list = spans.spans;
                int low = 0;
                int high = list.size();
                // Binary search for the last span starting at or before the position.
                while (low < high) {
                    // '+' binds before '>>>', so this is (low + high) >>> 1; the unsigned shift
                    // keeps the midpoint correct even if the sum overflows int.
                    int mid = low + high >>> 1;
                    if (((TimeSpan) list.get(mid)).start.compareTo(positionPoint) <= 0) {
                        low = mid + 1;
                        continue;
                    }
                    high = mid;
                }
                // For example, with spans [0 s, 10 s) and [20 s, 30 s), a position of 25 s ends
                // the search at low 2, checks span 1, and is inside. A position of 15 s checks
                // span 0, which ended at 10 s, so the method returns null. A position before the
                // first start leaves low at 0 and returns null.
                if (low > 0) {
                    low--;
                    if (positionPoint.compareTo(((TimeSpan) list.get(low)).end) < 0) {
                        return current;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final void onSessionError(PlaybackSession session, PlayerError error) {
        if (!isCurrentSession(session)) {
            return;
        }
        timeoutWatchdog.cancel();
        Object selectionFailure = null;
        if (isRtmp && isPlaybackActive && !isDisposed && !isStopped) {
            SequenceSource causes = ThrowableHelpers.causeChain(error);
            // Takes the first cause in the chain that passes the RETRYABLE_LOAD filter, cast to
            // RtmpException.
            FilteringIterator iterator = new FilteringIterator(new FilteringSequence(causes, true, CauseFilters.RETRYABLE_LOAD));
            RtmpException request = (RtmpException) (!iterator.hasNext() ? null : iterator.next());
            if (request != null && retryPolicy.canRetry(request.errorCode, request.isTransient)) {
                // Bumping the session generation before anything else makes callbacks from the
                // failed connection fail isCurrentSession.
                resetSessionState();
                mediaFactory.reset();
                playbackState = "buffering";
                lastErrorCode = null;
                lastError = null;
                pendingLoadRequest = request;
                // checkMediaPlayer turns pendingLoadRequest into a delayed reconnect now, or after
                // resume if paused.
                checkMediaPlayer();
                publishState();
                return;
            }
        }
        int code = error.errorCode;
        // Retries code 1002 only for unmanaged, clear streams that have started and still have
        // retries under the network maxRetries.
        if (code == 1002 && retryBehindLiveWindow && !isManaged && drmConfig == null && isStarted
                && retryCount < settings.networkSettings.maxRetries) {
            Gate gate = lowLatencyGate;
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            PlaybackState flags;
            boolean wantsPlay = player.getPlayWhenReady() && (flags = (PlaybackState) focusManager.target).started
                    && !flags.paused;
            boolean active = isPlaybackActive;
            float speed = playbackSpeed;
            if (wantsPlay && active && gate.enabled && speed == 1.0F) {
                reportRetry(retryCount + 1, 0L, SystemClock.elapsedRealtime());
                // Seeks with the unset-time sentinel as position and prepares again, after
                // counting the retry.
                player.seekTo(player.getCurrentMediaItemIndex(), -9223372036854775807L, false);
                preparePlayer();
                return;
            }
        }
        if (selectionState.hlsState == null && isPlaybackActive && !isManaged && !isRtmp && error.errorCode == 4001) {
            Integer selected = desiredHeight;
            if (selected != null) {
                int current = selected;
                // Finds the first entry smaller than desiredHeight. For example, with entries
                // [5000000, 2500000, 1000000] and desiredHeight 5000000, next is 2500000.
                Iterator iterator = availableHeights.iterator();
                Object lower;
                do {
                    if (!iterator.hasNext()) {
                        lower = null;
                        break;
                    }
                    lower = iterator.next();
                } while (((Number) lower).intValue() >= current);
                Integer next = (Integer) lower;
                if (next != null) {
                    boolean canDowngrade = availableHeights.size() > 1;
                    int fallbacks = trackFallbackCount;
                    // Downgrades only when more than one step exists and no fallback has been
                    // done; otherwise it falls through to the error report.
                    if ((canDowngrade && fallbacks == 0 ? FallbackDecision.DOWNGRADE_ONCE : FallbackDecision.FAIL) == FallbackDecision.DOWNGRADE_ONCE) {
                        trackFallbackCount = fallbacks + 1;
                        preferredHeight = next;
                        // applyTrackLimits makes the new preferredHeight the bitrate cap before
                        // the player is prepared again and the watchdog is re-armed.
                        applyTrackLimits();
                        playbackState = "opening";
                        preparePlayer();
                        publishState();
                        scheduleTimeoutWatchdog();
                        return;
                    }
                }
            }
        }
        playbackState = "error";
        lastError = error;
        CodecInfoFlags preference = decoderPreference;
        int errorCode = error.errorCode;
        Throwable cause = error.getCause();
        DrmErrorCode resolved;
        // The first match wins: the code of a retryable load failure, then a SelectionException
        // code, a cancellation, an unknown host, and an HTTP 403, all searched along the cause
        // chain. Only then does the numeric code decide. For example, 2007 gives NETWORK_FAILURE,
        // 3001 gives CONTAINER_UNSUPPORTED, 4003 gives DECODER_UNAVAILABLE, and 5000 gives
        // PLATFORM_FAILURE.
        classify: {
            if (cause != null) {
                SequenceSource causes = ThrowableHelpers.causeChain(cause);
                FilteringIterator iterator = new FilteringIterator(new FilteringSequence(causes, true, CauseFilters.LOAD_FAILURE));
                RtmpException request = (RtmpException) (!iterator.hasNext() ? null : iterator.next());
                if (request != null) {
                    resolved = request.errorCode;
                    break classify;
                }
            }
            if (cause != null) {
                Iterator iterator = ThrowableHelpers.causeChain(cause).iterator();
                while (true) {
                    CauseIterator chain = (CauseIterator) iterator;
                    if (!chain.hasNext()) {
                        break;
                    }
                    Object next = chain.next();
                    if (next instanceof SelectionException) {
                        selectionFailure = next;
                        break;
                    }
                }
                Throwable failure = (Throwable) selectionFailure;
                if (failure != null) {
                    resolved = ((SelectionException) failure).errorCode;
                    break classify;
                }
            }
            cancelled: {
                if (cause != null) {
                    Iterator iterator = ThrowableHelpers.causeChain(cause).iterator();
                    CauseIterator chain;
                    do {
                        chain = (CauseIterator) iterator;
                        if (!chain.hasNext()) {
                            break cancelled;
                        }
                    } while (!(chain.next() instanceof CancellationException));
                    resolved = DrmErrorCode.LOAD_CANCELLED;
                    break classify;
                }
            }
            unresolvedHost: {
                if (cause != null) {
                    Iterator iterator = ThrowableHelpers.causeChain(cause).iterator();
                    CauseIterator chain;
                    do {
                        chain = (CauseIterator) iterator;
                        if (!chain.hasNext()) {
                            break unresolvedHost;
                        }
                    } while (!(chain.next() instanceof UnknownHostException));
                    resolved = DrmErrorCode.HOST_UNRESOLVED;
                    break classify;
                }
            }
            forbidden: {
                if (cause != null) {
                    Iterator iterator = ThrowableHelpers.causeChain(cause).iterator();
                    Throwable next;
                    do {
                        CauseIterator chain = (CauseIterator) iterator;
                        if (!chain.hasNext()) {
                            break forbidden;
                        }
                        next = (Throwable) chain.next();
                    } while (!(next instanceof HttpStatusException) || ((HttpStatusException) next).responseCode != 403);
                    resolved = DrmErrorCode.ACCESS_FORBIDDEN;
                    break classify;
                }
            }
            // Code 4005 depends on the decoder preference: when hardware is required it means no
            // decoder was available, otherwise an unsupported one.
            if (errorCode == 4005) {
                if (preference == CodecInfoFlags.HARDWARE_REQUIRED) {
                    resolved = DrmErrorCode.DECODER_UNAVAILABLE;
                } else {
                    resolved = DrmErrorCode.DECODER_UNSUPPORTED;
                }
            } else if (errorCode != 4001 && errorCode != 4003) {
                if (errorCode == 2005) {
                    resolved = DrmErrorCode.SOURCE_MISSING;
                } else if (2000 <= errorCode && errorCode < 3000) {
                    resolved = DrmErrorCode.NETWORK_FAILURE;
                } else if (3000 <= errorCode && errorCode < 4000) {
                    resolved = DrmErrorCode.CONTAINER_UNSUPPORTED;
                } else {
                    resolved = DrmErrorCode.PLATFORM_FAILURE;
                }
            } else {
                resolved = DrmErrorCode.DECODER_UNAVAILABLE;
            }
        }
        lastErrorCode = resolved;
        eventSink.emit(new ErrorEvent(resolved, error));
        publishState();
    }

    @Override
    public final void onCodecReleased(PlaybackSession session, DecoderInfo decoderInfo) {
        if (isCurrentSession(session)) {
            LoadStateTracker tracker = loadStateTracker;
            if ((DecoderInfo) tracker.counters == decoderInfo) {
                tracker.capture();
                tracker.counters = null;
            }
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(PlaybackSession session, boolean playWhenReady, int reason) {
        this.playWhenReady = playWhenReady;
        if (!isCurrentSession(session)) {
            return;
        }
        updateStallTiming(SystemClock.elapsedRealtime());
        if (!playWhenReady) {
            stallDetector.strikes = 0;
        }
        StatsProvider provider = statsProvider;
        provider.lastSample = null;
        provider.sampleTimeMs = null;
        provider.bitrateBps = null;
        if (!playWhenReady && reason == 2) {
            // When focus loss keeps resources, reopenRunnable is posted for 3 seconds later; the
            // earlier cancel keeps at most one copy pending.
            if (focusManager.nextAction(FocusEvent.FOCUS_TRANSIENT_LOSS) == LifecycleAction.PAUSE_KEEP_RESOURCES) {
                cancelRetryCallbacks();
                mainHandler.postDelayed(reopenRunnable, 3000L);
            }
        } else if (!playWhenReady && reason == 3) {
            cancelRetryCallbacks();
            focusManager.nextAction(FocusEvent.USER_PAUSE);
        } else if (playWhenReady && ((PlaybackState) focusManager.target).paused) {
            cancelRetryCallbacks();
            // Playback is rebuilt only when the focus state machine asks for it.
            if (focusManager.nextAction(FocusEvent.FOCUS_GAIN) == LifecycleAction.REBUILD_IF_INTENDED) {
                startPlayback();
            }
        }
        checkMediaPlayer();
        scheduleTimeoutWatchdog();
    }

    @Override
    public final void onTracksChanged(PlaybackSession session, TrackSet trackSet) {
        boolean isDash = isDashMedia;
        PeriodId periodId = session.mediaPeriodId;
        GroupList groups = trackSet.groups;
        if (isCurrentSession(session)) {
            Object expectedUid = periodId != null ? periodId.periodUid : null;
            PeriodId currentPeriodId = session.currentMediaPeriodId;
            // Drops events whose period differs from the session's current period, then also from
            // the timeline's current period.
            if (Intrinsics.areEqual(expectedUid, currentPeriodId != null ? currentPeriodId.periodUid : null)) {
                MediaPlayer player = exoPlayer;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                MediaTimeline timeline = player.getCurrentTimeline();
                if (periodId != null && !timeline.isEmpty()) {
                    if (!Intrinsics.areEqual(timeline.getUidOfPeriod(player.getCurrentPeriodIndex()), periodId.periodUid)) {
                        return;
                    }
                }
                // A track set made only of gap groups is not applied; only state is published.
                if (hasUnbufferedTracks(trackSet)) {
                    publishState();
                    return;
                }
                // An empty group list while an HLS state or track override is pending is treated
                // as transient, so the current selection is kept.
                if (groups.isEmpty() && (selectionState.hlsState != null || pendingSource != null)) {
                    publishState();
                    return;
                }
                ArrayList variants;
                SelectionState resolvedSelection;
                try {
                    if (drmConfig != null) {
                        TrackChecks.validateProtectedTracks(trackSet);
                    }
                    variants = TrackBuilder.buildAudioVariants(trackSet, isDash);
                    MediaRequestState pendingMedia = pendingSource;
                    if (pendingMedia != null) {
                        // Checks that a pending audio override from selectTrack still names a
                        // variant of the new tracks.
                        TrackBuilder.requireVariant(pendingMedia.trackId, variants);
                    }
                    resolvedSelection = TrackBuilder.resolveSelection(trackSet, selectionState, videoLimits, deviceCapability.limits());
                } catch (SelectionException failure) {
                    playbackState = "error";
                    DrmErrorCode code = lastErrorCode = failure.errorCode;
                    ErrorEvent event = new ErrorEvent(code, null);
                    eventSink.emit(event);
                    publishState();
                    return;
                }
                selectionState = resolvedSelection;
                if (isDash && !groups.isEmpty()) {
                    // Caches non-empty DASH track sets; getActiveTrackSet falls back to this cache
                    // when the live set holds only gap groups.
                    lastTrackSelectionCache = trackSet;
                }
                updateHlsConstraints();
                ParameterizedSelector selector = trackSelector;
                TrackParameters current = selector.parameters;
                selector.setParameters(TrackBuilder.applySelection(current, trackSet, resolvedSelection));
                Object periodUid;
                if (!timeline.isEmpty()) {
                    periodUid = timeline.getUidOfPeriod(player.getCurrentPeriodIndex());
                } else {
                    periodUid = periodId != null ? periodId.periodUid : null;
                }
                LinkedHashMap pending = pendingTracks;
                // Any geometry queued for the current period becomes active here.
                TrackBuilder.trimPending(pending);
                PairValue resolved = (PairValue) pending.remove(periodUid);
                if (resolved != null) {
                    TrackInfo track = (TrackInfo) resolved.first;
                    TimeSpanList spans = (TimeSpanList) resolved.second;
                    activeTrackGroup = track;
                    seekIndex = spans;
                }
                if (!timeline.isEmpty()) {
                    Iterable keys = pending.keySet();
                    Iterator iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        Object key = iterator.next();
                        int periodIndex = timeline.getIndexOfPeriod(key);
                        // Entries for periods already reached are no longer needed.
                        if (periodIndex <= player.getCurrentPeriodIndex()) {
                            iterator.remove();
                        }
                    }
                }
                // Builds one audio summary per variant.
                int expectedSize = CollectionsKt.collectionSizeOrDefault(variants, 10);
                ArrayList audio = new ArrayList<>(expectedSize);
                int variantCount = variants.size();
                int variantIndex = 0;
                while (variantIndex < variantCount) {
                    Object item = variants.get(variantIndex);
                    variantIndex++;
                    AudioVariant variant = (AudioVariant) item;
                    int groupCount = groups.size();
                    int matched = 0;
                    int groupIndex = 0;
                    Object match = null;
                    // Each variant must match exactly one group by identity. No match throws
                    // NoSuchElementException, and two matches throw IllegalArgumentException.
                    while (groupIndex < groupCount) {
                        Object candidate = groups.get(groupIndex);
                        groupIndex++;
                        if (((TrackGroupInfo) candidate).group == variant.group) {
                            if (matched == 0) {
                                match = candidate;
                                matched = 1;
                                continue;
                            }
                            Intrinsics.throwIllegalArgument("Collection contains more than one matching element.");
                            return;
                        }
                    }
                    if (matched == 0) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    TrackGroupInfo group = (TrackGroupInfo) match;
                    Iterator range = MathUtil.until(0, group.length).iterator();
                    Object selectedIndex;
                    int candidateIndex;
                    // Uses the first selected track of the group; failing that, the variant's
                    // first track index; failing that, 0.
                    do {
                        IntRangeIterator cursor = (IntRangeIterator) range;
                        if (!cursor.hasMore) {
                            selectedIndex = null;
                            break;
                        }
                        selectedIndex = cursor.next();
                        candidateIndex = ((Number) selectedIndex).intValue();
                    } while (!group.selected[candidateIndex]);
                    Integer selected = (Integer) selectedIndex;
                    int formatIndex;
                    if (selected != null) {
                        formatIndex = selected;
                    } else {
                        Integer first = (Integer) CollectionsKt.firstOrNull(variant.trackIndices);
                        formatIndex = first != null ? first.intValue() : 0;
                    }
                    FormatInfo format = group.getFormat(formatIndex);
                    String id = variant.id;
                    String label = format.label;
                    // A blank label is built from the language and role joined with " · ". For
                    // example, language "en" with role flag 8 gives "en · commentary". With no
                    // language and no role the text is empty and the label stays null.
                    if (label == null || StringsKt.isBlank(label)) {
                        int roles = format.roleFlags;
                        String role = (roles & 8) != 0 ? "commentary"
                                : (roles & 0x200) != 0 ? "description" : (roles & 1) != 0 ? "main" : null;
                        label = ListOps.join(CollectionsKt.listOfNotNull(new String[]{format.language, role}), " \u00b7 ", null, null, null, 62);
                        if (label.length() == 0) {
                            label = null;
                        }
                    }
                    String language = format.language;
                    String codecs = format.codecs;
                    if (codecs == null) {
                        codecs = format.sampleMimeType;
                    }
                    Integer bitrate = TrackChecks.positiveOrNull(format.bitrate);
                    Long bitrateValue = bitrate != null ? Long.valueOf(bitrate.intValue()) : null;
                    boolean isSelected = selected != null;
                    audio.add(new TrackSummary(id, TrackKind.AUDIO, label, language, codecs, bitrateValue, null, null, isSelected, 192));
                }
                // groupNumber counts every group, not just video ones, so ids without a format id
                // read "video-<group>-<track>". For example, the second track of the third group
                // gets "video-2-1".
                ArrayList video = new ArrayList<>();
                int groupTotal = groups.size();
                int groupNumber = 0;
                int position = 0;
                while (position < groupTotal) {
                    Object item = groups.get(position);
                    position++;
                    int nextGroupNumber = groupNumber + 1;
                    TrackGroupInfo group = (TrackGroupInfo) item;
                    if (group.group.type == 2) {
                        int length = group.length;
                        for (int track = 0; track < length; track++) {
                            FormatInfo format = group.getFormat(track);
                            String id = format.id;
                            if (id != null) {
                                if (StringsKt.isBlank(id)) {
                                    id = null;
                                }
                                if (id == null) {
                                    id = TextJoin.join(groupNumber, track, "video-", "-");
                                }
                            } else {
                                id = TextJoin.join(groupNumber, track, "video-", "-");
                            }
                            String label = format.label;
                            String language = format.language;
                            String codecs = format.codecs;
                            if (codecs == null) {
                                codecs = format.sampleMimeType;
                            }
                            Integer bitrate = TrackChecks.positiveOrNull(format.bitrate);
                            Long bitrateValue;
                            if (bitrate != null) {
                                bitrateValue = (long) bitrate.intValue();
                            } else {
                                bitrateValue = null;
                            }
                            Integer width = TrackChecks.positiveOrNull(format.width);
                            Long widthValue = width != null ? Long.valueOf(width.intValue()) : null;
                            Integer height = TrackChecks.positiveOrNull(format.height);
                            Long heightValue = height != null ? Long.valueOf(height.intValue()) : null;
                            boolean isSelected = group.selected[track];
                            video.add(new TrackSummary(id, TrackKind.VIDEO, label, language, codecs, bitrateValue, widthValue, heightValue, isSelected));
                        }
                    }
                    groupNumber = nextGroupNumber;
                }
                audioTracks = audio;
                videoTracks = video;
                // availableHeights comes from the groups through the FilterFunction stages 12, 13,
                // 14, 4 and 5 in turn.
                SequenceSource groupSequence = new SequenceSource(0, groups);
                FilterFunction videoGroups = new FilterFunction(12);
                FilteringSequence filtered = new FilteringSequence(groupSequence, true, videoGroups);
                FilterFunction toFormats = new FilterFunction(13);
                MappingSequence formats = new MappingSequence(filtered, toFormats);
                FilterFunction toBitrates = new FilterFunction(14);
                MappingSequence bitrates = new MappingSequence(3, toBitrates, formats);
                FilterFunction knownBitrates = new FilterFunction(4);
                FilteringSequence known = new FilteringSequence(bitrates, false, knownBitrates);
                FilterFunction ordering = new FilterFunction(5);
                MappingSequence ordered = new MappingSequence(0, ordering, known);
                availableHeights = SequenceLists.toList(new SequenceSource(3, ordered));
                int videoCount = video.size();
                int cursor = 0;
                Object selectedTrack;
                do {
                    if (cursor >= videoCount) {
                        selectedTrack = null;
                        break;
                    }
                    selectedTrack = video.get(cursor);
                    cursor++;
                } while (!((TrackSummary) selectedTrack).selected);
                TrackSummary summary = (TrackSummary) selectedTrack;
                // desiredHeight takes the bitrate of the first selected video summary, narrowed to
                // int, or null when none is selected or its bitrate is unknown.
                Long selectedBitrate;
                Integer bitrate;
                if (summary != null && (selectedBitrate = summary.bitrate) != null) {
                    bitrate = (int) selectedBitrate.longValue();
                } else {
                    bitrate = null;
                }
                desiredHeight = bitrate;
                publishState();
            }
        }
    }

    @Override
    public final void onRenderedFirstFrame(PlaybackSession session, String decoderName, long initializedAtMs) {
        if (!isCurrentSession(session) || initializedAtMs < retryDeadlineMsFloor) {
            return;
        }
        EventListener sink = eventSink;
        DecoderMonitor monitor = decoderMonitor;
        if (monitor != null && (!monitor.seenDecoders.contains(decoderName)
                || monitor.registry.kindOf(decoderName) != DecoderKind.HARDWARE)) {
            playbackState = "error";
            DrmErrorCode code = lastErrorCode = DrmErrorCode.PROTECTED_OUTPUT_REQUIRED;
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            player.setPlayWhenReady(false);
            sink.emit(new ErrorEvent(code, null));
            return;
        }
        currentDecoderName = decoderName;
        DecoderRegistry registry = codecRegistry;
        registry.kindOf(decoderName);
        if (!registry.supports(decoderPreference, decoderName)) {
            playbackState = "error";
            DrmErrorCode code = lastErrorCode = DrmErrorCode.DECODER_UNAVAILABLE;
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            player.setPlayWhenReady(false);
            sink.emit(new ErrorEvent(code, null));
        } else {
            restoreOutputSurface();
        }
        publishState();
    }

    @Override
    public final void onVideoInputFormatChanged(PlaybackSession session, DecoderInfo decoderInfo) {
        if (isCurrentSession(session)) {
            PlayerStats metrics = sessionMetrics;
            MetricSnapshot snapshot = metrics.snapshot;
            // Starts the underrun count at 0 the first time a video format arrives, so it reads as
            // zero rather than absent.
            if (snapshot.audioUnderruns == null) {
                metrics.snapshot = MetricSnapshot.copy(snapshot, null, null, null, null, null, 0L, null, null, null, null, null,
                        null, 8159);
            }
        }
    }

    /**
     * Does nothing when disposed, stopped or already active. It reattaches a surface, re-opens or
     * re-prepares a player found in state 1 at the saved point, and sets playWhenReady from the
     * focus state. It then restarts the position poller, publishes and arms the watchdog.
     */
    public final void startPlayback() {
        if (!isDisposed && !isPlaybackActive && !isStopped) {
            isPlaybackActive = true;
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            player.setForegroundActive(true);
            bufferConfigValue.onStart();
            long epoch = lastEpoch;
            SurfaceState surfaces = surfaceController;
            if (epoch == lastEpoch) {
                // A pending placeholder slot takes precedence over the real output surface.
                SurfaceSlot pendingSlot = (SurfaceSlot) surfaces.pendingSlot;
                Surface target;
                if (pendingSlot != null) {
                    target = (PlaceholderSurface) pendingSlot.surface;
                } else {
                    target = (Surface) surfaces.outputSurface;
                }
                if (target != null) {
                    attachSurface(target);
                    surfaces.attachedSurface = target;
                }
            }
            if (player.getCurrentMediaItem() != null) {
                if (player.getPlaybackState() == 1) {
                    playbackState = "opening";
                    boolean rtmp = isRtmp;
                    if (rtmp) {
                        reopenStream();
                    } else {
                        preparePlayer();
                    }
                    if (rtmp) {
                        resumeAtLiveEdge = false;
                    } else {
                        // Non-RTMP streams resume at the live edge when savePosition saw it within
                        // 2000 ms, otherwise at lastKnownPositionMs. RTMP is simply reopened.
                        if (resumeAtLiveEdge) {
                            player.seekTo(player.getCurrentMediaItemIndex(), -9223372036854775807L, false);
                            resumeAtLiveEdge = false;
                        } else {
                            player.seekTo(player.getCurrentMediaItemIndex(), lastKnownPositionMs, false);
                        }
                    }
                }
            }
            checkMediaPlayer();
            if (((PlaybackState) focusManager.target).started) {
                player.setPlayWhenReady(true);
            } else {
                player.setPlayWhenReady(false);
            }
            Handler handler = mainHandler;
            PositionPoller poller = positionPoller;
            // Removing before posting leaves exactly one poller queued.
            handler.removeCallbacks(poller);
            handler.post(poller);
            publishState();
            scheduleTimeoutWatchdog();
        }
    }

    /**
     * Merges user limits with device limits and pushes them into the selector. Each dimension
     * takes the smaller of the two when both exist, and an absent limit becomes Integer.MAX_VALUE.
     * For example, a user height cap of 1080 with a device cap of 720 gives 720. A device frame
     * rate of 59.94 rounds to 60.
     */
    public final void applyTrackLimits() {
        DeviceCapability capability = deviceCapability;
        DeviceLimits limits = capability.limits();
        VideoLimits requested = videoLimits;
        Integer maxWidth = requested.maxWidth;
        Integer maxHeight = requested.maxHeight;
        Integer deviceWidth = limits.maxWidth;
        if (deviceWidth != null) {
            if (maxWidth == null) {
                maxWidth = deviceWidth;
            } else {
                maxWidth = Math.min(deviceWidth.intValue(), maxWidth.intValue());
            }
        }
        Integer deviceHeight = limits.maxHeight;
        if (deviceHeight != null) {
            if (maxHeight == null) {
                maxHeight = deviceHeight;
            } else {
                maxHeight = Math.min(deviceHeight.intValue(), maxHeight.intValue());
            }
        }
        Double frameRate = limits.maxFrameRate;
        // The bitrate cap is the smaller of videoLimits.maxBitrate and preferredHeight, ignoring
        // nulls. For example, 3,000,000 and 2,500,000 give 2,500,000, and both null gives
        // Integer.MAX_VALUE.
        Integer bitrateCap = (Integer) ListOps.minOrNull(CollectionsKt.listOfNotNull(new Integer[]{videoLimits.maxBitrate, preferredHeight}));
        int maxBitrate = bitrateCap != null ? bitrateCap.intValue() : Integer.MAX_VALUE;
        ParameterizedSelector selector = trackSelector;
        TrackParameters current = selector.parameters;
        TrackParametersBuilder builder = new TrackParametersBuilder(current);
        builder.disabledTrackTypes.add(3);
        Integer screenWidth = capability.screenWidth;
        int viewportWidth = screenWidth != null ? screenWidth.intValue() : Integer.MAX_VALUE;
        Integer screenHeight = capability.screenHeight;
        int viewportHeight = screenHeight != null ? screenHeight.intValue() : Integer.MAX_VALUE;
        builder.viewportWidth = viewportWidth;
        builder.viewportHeight = viewportHeight;
        builder.viewportOrientationMayChange = true;
        builder.viewportExact = false;
        builder.maxVideoWidth = maxWidth != null ? maxWidth.intValue() : Integer.MAX_VALUE;
        builder.maxVideoHeight = maxHeight != null ? maxHeight.intValue() : Integer.MAX_VALUE;
        builder.maxVideoFrameRate = frameRate != null ? MathKt.roundToInt(frameRate.doubleValue()) : Integer.MAX_VALUE;
        builder.maxVideoBitrate = maxBitrate;
        builder.exceedVideoConstraints = false;
        builder.allowMixedMimeAdaptiveness = false;
        selector.setParameters(new TrackParameters(builder));
    }

    public final void attachSurface(Surface surface) {
        // Runs through runGuarded, so a failed swap clears errorGuard and raises PLATFORM_FAILURE.
        runGuarded(new SurfaceSwap(this, surface, 1));
    }

    public final void cancelRetryCallbacks() {
        mainHandler.removeCallbacks(reopenRunnable);
    }

    /**
     * For RTMP, drops any waiting retry and advances the connection generation. For example,
     * generation 4 becomes 5, and items tagged 4 then fail isCurrentSession. Other sources are
     * untouched.
     */
    public final void resetSessionState() {
        if (!isRtmp) {
            return;
        }
        DelayedTask pending = retryRunnable;
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
        }
        reconnectTask = null;
        retryRunnable = null;
        pendingLoadRequest = null;
        playbackSessionId = retryPolicy.generation += 1L;
    }

    public final TrackSet getActiveTrackSet() {
        MediaPlayer player = exoPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
            throw null;
        }
        player.verifyApplicationThread();
        TrackSet tracks = (TrackSet) player.playbackInfo.trackSelectorResult.tracks;
        // When the live set holds only gap groups, the last cached DASH set is returned instead,
        // or EMPTY if none.
        if (hasUnbufferedTracks(tracks)) {
            TrackSet cached = lastTrackSelectionCache;
            if (cached == null) {
                cached = TrackSet.EMPTY;
            }
            return cached;
        }
        return tracks;
    }

    /**
     * Tears down in a fixed order: focus dispose, watchdog, disposed flag and epoch bump, runner
     * and every mainHandler callback, RTMP state, hub and worker, surface detach, then the player.
     * A failing detach or release clears errorGuard and returns false before the surface slots are
     * released. A repeated call only returns the flag.
     */
    public final boolean release() {
        Gate guard = errorGuard;
        if (isDisposed) {
            return guard.enabled;
        }
        focusManager.nextAction(FocusEvent.DISPOSE);
        timeoutWatchdog.cancel();
        isDisposed = true;
        lastEpoch += 1L;
        sessionRunner.cancel();
        cancelRetryCallbacks();
        // A null token removes every callback and message queued on the handler, not just this
        // class's runnables.
        mainHandler.removeCallbacksAndMessages(null);
        resetSessionState();
        MediaFactory factory = mediaFactory;
        RtmpSessionHub hub = factory.rtmpHub;
        if (hub != null) {
            hub.close();
        }
        BackgroundWorker worker = factory.worker;
        if (worker != null) {
            worker.shutdown();
        }
        MediaPlayer player = exoPlayer;
        SurfaceState surfaces = surfaceController;
        if (player != null) {
            try {
                Surface attached = (Surface) surfaces.attachedSurface;
                if (attached != null) {
                    runGuarded(new SurfaceSwap(this, attached, 0));
                    surfaces.attachedSurface = null;
                }
            } catch (Throwable e) {
                guard.enabled = false;
            }
            try {
                player.release();
            } catch (Throwable e) {
                guard.enabled = false;
            }
        }
        if (!guard.enabled) {
            return false;
        }
        SurfaceSlot pendingSlot = (SurfaceSlot) surfaces.pendingSlot;
        if (pendingSlot != null) {
            pendingSlot.release();
        }
        surfaces.pendingSlot = null;
        surfaces.outputSurface = null;
        surfaces.attachedSurface = null;
        if (surfaces.primarySlotActive) {
            surfaces.primarySlotActive = false;
            ((SurfaceSlot) surfaces.primarySlot).release();
        }
        return true;
    }

    /**
     * Emits nothing once disposing or disposed. Otherwise it maps playbackState to the published
     * enum, with opening and any other unknown value becoming LOADING. The track lists are copied
     * with toList. It also calls selectStatsLabel, which may fix the latency mode on first use.
     */
    public final void publishState() {
        if (!isDisposed && !isDisposing) {
            PlaybackStats stats = buildStatsSnapshot();
            TrackInfo track = latestTrackInfo = resolveCurrentTrack();
            String state = playbackState;
            PlaybackStateEnum stateEnum;
            switch (state) {
                case "completed":
                    stateEnum = PlaybackStateEnum.COMPLETED;
                    break;
                case "paused":
                    stateEnum = PlaybackStateEnum.PAUSED;
                    break;
                case "playing":
                    stateEnum = PlaybackStateEnum.PLAYING;
                    break;
                case "idle":
                    stateEnum = PlaybackStateEnum.IDLE;
                    break;
                case "buffering":
                    stateEnum = PlaybackStateEnum.BUFFERING;
                    break;
                case "error":
                    stateEnum = PlaybackStateEnum.FAILED;
                    break;
                case "ready":
                    stateEnum = PlaybackStateEnum.READY;
                    break;
                default:
                    stateEnum = PlaybackStateEnum.LOADING;
                    break;
            }
            List audio = CollectionsKt.toList(audioTracks);
            List video = CollectionsKt.toList(videoTracks);
            DecoderKind decoderKind = codecRegistry.kindOf(currentDecoderName);
            String decoderName = currentDecoderName;
            MetricSnapshot metrics = buildPlayerStats(stats);
            boolean started = isStarted;
            PlayerStatsLabel label = selectStatsLabel(stats.live);
            SelectionState selection = selectionState;
            DisplayLabel displayLabel = new DisplayLabel(selection.primaryLabel, selection.secondaryLabel);
            PlaybackStateInfo playback = new PlaybackStateInfo(stateEnum, stats, track, audio, video, decoderKind, decoderName, metrics,
                    started, label, displayLabel);
            PlaybackStateEvent event = new PlaybackStateEvent(playback);
            eventSink.emit(event);
        }
    }

    /**
     * Maps a failure category to an error code: network, decoderFailure and decoderUnsupported
     * have their own codes, and anything else is PLATFORM_FAILURE. It then pauses, emits and
     * publishes; the watchdog is cancelled first so it does not fire again.
     */
    public final void handleMediaFailure(MediaFailure failure) {
        timeoutWatchdog.cancel();
        String category = failure.category;
        DrmErrorCode code;
        switch (category) {
            case "network":
                code = DrmErrorCode.NETWORK_FAILURE;
                break;
            case "decoderFailure":
                code = DrmErrorCode.DECODER_UNAVAILABLE;
                break;
            case "decoderUnsupported":
                code = DrmErrorCode.DECODER_UNSUPPORTED;
                break;
            default:
                code = DrmErrorCode.PLATFORM_FAILURE;
                break;
        }
        playbackState = "error";
        lastErrorCode = code;
        MediaPlayer player = exoPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
            throw null;
        }
        player.setPlayWhenReady(false);
        ErrorEvent event = new ErrorEvent(code, null);
        eventSink.emit(event);
        publishState();
    }

    /**
     * Puts the real output surface back in place of the placeholder slot and releases the slot. It
     * clears placeholderActive even when no slot is pending.
     */
    public final void restoreOutputSurface() {
        if (!placeholderActive) {
            return;
        }
        SurfaceState surfaces = surfaceController;
        SurfaceSlot pendingSlot = (SurfaceSlot) surfaces.pendingSlot;
        if (pendingSlot != null) {
            Surface output = (Surface) surfaces.outputSurface;
            if (output != null) {
                attachSurface(output);
                surfaces.attachedSurface = output;
            }
            surfaces.pendingSlot = null;
            pendingSlot.release();
        }
        placeholderActive = false;
    }

    /**
     * Accepts a session only while not disposed, disposing or stopped, and only when the player's
     * current item has this controller's media id. With a timeline and a window, the window's item
     * must match too, and for RTMP its tag must equal playbackSessionId. For example, an RTMP item
     * tagged 7 is rejected once the id is 8. Any throw during the window lookup counts as no
     * match. Without a window, RTMP is rejected.
     */
    public final boolean isCurrentSession(PlaybackSession session) {
        boolean matches = false;
        if (!isDisposed && !isDisposing && !isStopped) {
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            MediaItemInfo currentItem = player.getCurrentMediaItem();
            if (Intrinsics.areEqual(currentItem != null ? currentItem.mediaId : null, mediaSource.mediaId)) {
                if (!session.timeline.isEmpty()) {
                    int windowIndex = session.windowIndex;
                    if (windowIndex != -1) {
                        Object result;
                        try {
                            MediaItemInfo item = session.timeline.getWindow(windowIndex, new WindowInfo(), 0L).mediaItem;
                            if (Intrinsics.areEqual(item.mediaId, mediaSource.mediaId)) {
                                if (isRtmp) {
                                    // RTMP items carry the session id as tag so stale reconnects are ignored.
                                    LocalConfig config = item.localConfig;
                                    if (config != null ? Intrinsics.areEqual(config.tag, Long.valueOf(playbackSessionId)) : false) {
                                        matches = true;
                                    }
                                } else {
                                    matches = true;
                                }
                            }
                            result = matches;
                        } catch (Throwable e) {
                            result = new Failure(e);
                        }
                        return (Boolean) (result instanceof Failure ? Boolean.FALSE : result);
                    }
                }
                if (!isRtmp) {
                    MediaItemInfo item = player.getCurrentMediaItem();
                    return Intrinsics.areEqual(item != null ? item.mediaId : null, mediaSource.mediaId);
                }
            }
        }
        return false;
    }

    /**
     * True only when the set has groups and every group is a key in the factory's gapGroups
     * identity map; an empty set gives false.
     */
    public final boolean hasUnbufferedTracks(TrackSet tracks) {
        if (!tracks.groups.isEmpty()) {
            GroupList groups = tracks.groups;
            if (!groups.isEmpty()) {
                int size = groups.size();
                int index = 0;
                boolean known;
                do {
                    if (index >= size) {
                        return true;
                    }
                    Object item = groups.get(index);
                    index++;
                    TrackGroupInfo group = (TrackGroupInfo) item;
                    MediaFactory factory = mediaFactory;
                    MediaTrackGroup trackGroup = group.group;
                    PluginHandler gapGroups = factory.gapGroups;
                    synchronized (gapGroups) {
                        known = ((IdentityHashMap) gapGroups.target).containsKey(trackGroup);
                    }
                } while (known);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Gives a latency label only for live, not on-demand, unbounded-buffer, clear streams that are
     * HLS_LIVE, HTTP_FLV_LIVE or RTMP. The first such call fixes latencyMode from the preset
     * ("lowLatency" or anything else) and swaps in matching buffer options; later calls reuse that
     * choice.
     */
    public final PlayerStatsLabel selectStatsLabel(boolean live) {
        if (live && mediaRequest.streamMode != StreamMode.ON_DEMAND && streamOptions.bufferSettings.mode != BufferMode.BOUNDED
                && drmConfig == null
                && (CollectionsKt.listOf(new SourceType[]{SourceType.HLS_LIVE, SourceType.HTTP_FLV_LIVE}).contains(streamType) || isRtmp)) {
            if (latencyMode == null) {
                LatencyMode mode;
                if (settings.latencyPreset.equals("lowLatency")) {
                    mode = LatencyMode.LOW_LATENCY;
                } else {
                    mode = LatencyMode.SMOOTH_PLAYBACK;
                }
                latencyMode = mode;
                bufferConfigValue.applyOptions(buildLatencyConfig(mode));
            }
            LatencyMode mode = latencyMode;
            if (mode != null) {
                return new PlayerStatsLabel(mode, LatencyMode.TARGETS, lastLiveOffsetMs);
            }
            Intrinsics.throwIllegalState("Required value was null.");
        }
        return null;
    }

    @Override
    public final void onAudioSinkFed(PlaybackSession session, long bufferMs, long sinceLastFeedMs) {
        if (!isCurrentSession(session)) {
            return;
        }
        audioUnderrunCount++;
        if (isMiTvAudioWorkaround && playbackSpeed == 3.0F) {
            Log.d("BelteZo", "Mi TV 3x audio underrun count=" + audioUnderrunCount + " bufferMs=" + bufferMs + " sinceLastFeedMs=" + sinceLastFeedMs);
        }
        PlayerStats metrics = sessionMetrics;
        MetricSnapshot snapshot = metrics.snapshot;
        Long underruns = snapshot.audioUnderruns;
        metrics.snapshot = MetricSnapshot.copy(snapshot, null, null, null, null, null,
                (underruns != null ? underruns.longValue() : 0L) + 1L, null, null, null, null, null, null, 8159);
    }

    /**
     * Per-tick live health check; RTMP goes to checkRtmpStall instead. Outside an active playing,
     * ready or buffering state it restarts the window and stops unless forced. It then picks one
     * decision: downgrade, FLV reconnect or failure, seek to the live edge, or a speed nudge.
     * Live-edge actions apply only in low-latency mode.
     */
    public final void evaluateLivePlayback(boolean force) {
        if (isRtmp) {
            checkRtmpStall();
            return;
        }
        if (isStarted && !Intrinsics.areEqual(playbackState, "error")) {
            long now = SystemClock.elapsedRealtime();
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            if (!player.getPlayWhenReady() || !Intrinsics.areEqual(playbackState, "playing") && !Intrinsics.areEqual(playbackState, "ready")
                    && !Intrinsics.areEqual(playbackState, "buffering")) {
                updateStallTiming(now);
                stallDetector.strikes = 0;
                if (!force) {
                    return;
                }
            }
            Long windowStart = bufferingStartMsOverride;
            long windowStartMs;
            if (windowStart != null) {
                windowStartMs = windowStart;
            } else {
                updateStallTiming(now);
                windowStartMs = now;
            }
            // Evaluated at most once per second unless forced.
            if (force || now - lastPositionSampleAt >= 1000L) {
                lastPositionSampleAt = now;
                long windowMs = Math.max(0L, now - windowStartMs);
                long total = totalBufferingMs;
                Number bufferingSince = bufferingStartMs;
                long bufferingTotal = total + (bufferingSince != null ? now - bufferingSince.longValue() : 0L);
                long buffered = player.getBufferedPosition();
                long bufferAhead = Math.max(0L, buffered - player.getCurrentPosition());
                boolean canDowngrade = getRequestCode() != null;
                BufferOptions options = bufferConfigValue.options;
                Snapshot current = loadStateTracker.capture();
                StallDetector detector = stallDetector;
                int dropped;
                // Frame figures are growth since the window baseline, clamped between 0 and
                // Integer.MAX_VALUE; without counters, byte growth stands in for the dropped
                // figure.
                if (current.available) {
                    dropped = (int) MathUtil.clamp(current.droppedFrames - snapshotState.droppedFrames, 0L, Integer.MAX_VALUE);
                } else {
                    dropped = bytesReceived - snapshotBytesReceived;
                }
                Integer rendered;
                if (current.available) {
                    rendered = (int) MathUtil.clamp(current.renderedFrames - snapshotState.renderedFrames, 0L, Integer.MAX_VALUE);
                } else {
                    rendered = null;
                }
                int newStalls = stallCount - snapshotStallCount;
                long newBufferingMs = bufferingTotal - totalBufferingAtSnapshot;
                SourceType type = streamType;
                Long liveOffset = getLivePositionMs();
                int lowerMs = options.lowerMs;
                int upperMs = options.upperMs;
                // Target live offset is the midpoint of the buffer bounds. For example, 2000 and
                // 6000 give 4000.
                long targetOffset = (lowerMs + upperMs) / 2L;
                int retries = retryCount;
                int maxRetries = settings.networkSettings.maxRetries;
                Object decision;
                decide: {
                    // A forced call only considers a downgrade, and only if a lower step exists
                    // and the detector allows one now.
                    if (force) {
                        if (canDowngrade) {
                            if (!canDowngrade || !detector.canDowngrade(now)) {
                                decision = NoAction.INSTANCE;
                            } else {
                                detector.lastDowngradeMs = now;
                                decision = DowngradeQuality.INSTANCE;
                            }
                        } else {
                            decision = NoAction.INSTANCE;
                        }
                    } else if (type == SourceType.HTTP_FLV_LIVE && bufferAhead > upperMs + 3000L) {
                        if (retries >= maxRetries) {
                            decision = new FailureDecision(new MediaFailure("network", "network.live_retry_exhausted",
                                    "Live playback reconnect attempts were exhausted."));
                        } else {
                            decision = ReconnectStream.INSTANCE;
                        }
                    } else {
                        if (windowMs >= 30000L) {
                            Long frames;
                            if (rendered != null) {
                                frames = (long) rendered.intValue() + dropped;
                            } else {
                                frames = null;
                            }
                            double dropRatio = frames != null && frames.longValue() > 0L ? (double) dropped / frames.longValue() : 0.0;
                            // Over a full window, the stream is healthy with at most 60 dropped
                            // frames, a drop ratio of at most 5%, fewer than 2 new stalls and at
                            // most 3000 ms of new buffering. For example, 1500 rendered and 100
                            // dropped gives 100/1600 = 6.25%, which is a strike. Two strikes, with
                            // a downgrade allowed, give DowngradeQuality.
                            if (dropped <= 60 && !(dropRatio > 0.05) && newStalls < 2 && newBufferingMs <= 3000L) {
                                detector.strikes = 0;
                                decision = NoAction.INSTANCE;
                            } else if (++detector.strikes >= 2 && detector.canDowngrade(now)) {
                                detector.strikes = 0;
                                if (!canDowngrade || !detector.canDowngrade(now)) {
                                    decision = NoAction.INSTANCE;
                                } else {
                                    detector.lastDowngradeMs = now;
                                    decision = DowngradeQuality.INSTANCE;
                                }
                            } else {
                                decision = NoAction.INSTANCE;
                            }
                        } else {
                            decision = NoAction.INSTANCE;
                        }
                        if (decision.equals(NoAction.INSTANCE)) {
                            if (type == SourceType.HLS_LIVE && liveOffset != null) {
                                // For example, with upperMs 6000, an offset of 9500 exceeds 9000
                                // and seeks to the live edge, at most once per 30 s. An offset of
                                // 5000 against a target of 4000 asks for speed 1.03; at or below
                                // the target it asks for 1.0.
                                if (liveOffset > upperMs + 3000L) {
                                    Long lastSeek = detector.lastLiveSeekMs;
                                    if (lastSeek == null || now - lastSeek.longValue() >= 30000L) {
                                        detector.lastLiveSeekMs = now;
                                        decision = SeekToLiveEdge.INSTANCE;
                                        break decide;
                                    }
                                }
                                decision = new SpeedChange(liveOffset.longValue() > targetOffset ? 1.03F : 1.0F);
                            } else {
                                decision = NoAction.INSTANCE;
                            }
                        }
                    }
                }
                boolean speedChange = decision instanceof SpeedChange;
                apply: {
                    // Live-edge corrections only run in low-latency mode while actively playing at normal speed.
                    if (speedChange || decision.equals(SeekToLiveEdge.INSTANCE) || decision.equals(ReconnectStream.INSTANCE)) {
                        Gate gate = lowLatencyGate;
                        boolean lowLatency = latencyMode == LatencyMode.LOW_LATENCY;
                        boolean wantsPlay = player.getPlayWhenReady();
                        boolean active = isPlaybackActive;
                        float speed = playbackSpeed;
                        if (!lowLatency) {
                            break apply;
                        }
                        if (!wantsPlay || !active || !gate.enabled || speed != 1.0F) {
                            break apply;
                        }
                    }
                    if (!isRtmp && !decision.equals(NoAction.INSTANCE)) {
                        if (decision.equals(DowngradeQuality.INSTANCE)) {
                            Integer lower = getRequestCode();
                            if (lower != null) {
                                preferredHeight = lower;
                                applyTrackLimits();
                            }
                        } else if (decision.equals(SeekToLiveEdge.INSTANCE)) {
                            // The seek first reapplies the user speed, dropping any 1.03 nudge.
                            float speed = playbackSpeed;
                            player.verifyApplicationThread();
                            PlaybackSpeedParams params = player.playbackInfo.playbackParameters;
                            player.setPlaybackParameters(new PlaybackSpeedParams(speed, params.pitch));
                            player.seekTo(player.getCurrentMediaItemIndex(), -9223372036854775807L, false);
                        } else if (decision.equals(ReconnectStream.INSTANCE)) {
                            if (!isManaged) {
                                retryCount++;
                                reopenStream();
                                scheduleTimeoutWatchdog();
                            }
                        } else if (speedChange) {
                            // The nudge applies only when the user speed is 1.0 and never exceeds
                            // 1.03.
                            if (playbackSpeed == 1.0F) {
                                float requested = ((SpeedChange) decision).speed;
                                float speed = requested > 1.03F ? 1.03F : requested;
                                player.verifyApplicationThread();
                                PlaybackSpeedParams params = player.playbackInfo.playbackParameters;
                                player.setPlaybackParameters(new PlaybackSpeedParams(speed, params.pitch));
                            }
                        } else {
                            if (!(decision instanceof FailureDecision)) {
                                throw new UnexpectedBranchError(7, (byte) 0);
                            }
                            handleMediaFailure(((FailureDecision) decision).failure);
                        }
                    }
                }
                // Once a full window has been evaluated, the baselines restart.
                if (windowMs >= 30000L) {
                    updateStallTiming(now);
                    return;
                }
            }
        }
    }

    /**
     * Adds live figures to the stored metrics: buffered-ahead time while active and started, and a
     * stall duration that includes a stall still open. For example, a recorded 1200 ms plus a
     * stall started 500 ms ago gives 1700. It also adds the position within the period and the
     * transport's byte count.
     */
    public final MetricSnapshot buildPlayerStats(PlaybackStats stats) {
        PlayerStats metrics = sessionMetrics;
        long now = SystemClock.elapsedRealtime();
        Long bufferedAhead;
        if (isPlaybackActive && isStarted) {
            long ahead = stats.bufferedPosition - stats.position;
            bufferedAhead = ahead < 0L ? 0L : ahead;
        } else {
            bufferedAhead = null;
        }
        Long liveOffset = stats.liveOffset;
        MetricSnapshot snapshot = metrics.snapshot;
        Long stallStart = metrics.stallStartedAtMs;
        Long stallDuration;
        if (stallStart != null) {
            long start = stallStart.longValue();
            Long recorded = metrics.snapshot.stallDurationMs;
            long base = recorded != null ? recorded.longValue() : 0L;
            long elapsed = now - start;
            stallDuration = base + (elapsed < 0L ? 0L : elapsed);
        } else {
            stallDuration = snapshot.stallDurationMs;
        }
        Long ahead;
        if (bufferedAhead != null) {
            long value = bufferedAhead;
            ahead = value < 0L ? 0L : value;
        } else {
            ahead = null;
        }
        MetricSnapshot updated = MetricSnapshot.copy(snapshot, null, null, null, stallDuration, null, null, null, ahead, liveOffset,
                null, null, null, 7287);
        Long periodPosition;
        if (isPlaybackActive && isStarted) {
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            if (!player.getCurrentTimeline().isEmpty()) {
                MediaTimeline timeline = player.getCurrentTimeline();
                PeriodInfo period = timeline.getPeriod(player.getCurrentPeriodIndex(), new PeriodInfo(), false);
                // Position in the period, converted from the period's offset in microseconds and
                // floored at 0.
                long inPeriod = player.getCurrentPosition() - MediaTime.usToMs(period.positionInWindowUs);
                periodPosition = inPeriod >= 0L ? inPeriod : 0L;
            } else {
                periodPosition = null;
            }
        } else {
            periodPosition = null;
        }
        Transport source = transport;
        return MetricSnapshot.copy(updated, null, null, null, null, null, null, null, null, null, null, periodPosition,
                source != null ? Long.valueOf(source.bytesTransferred.get()) : null, 2047);
    }

    @Override
    public final void onIsLoadingChanged(PlaybackSession session, boolean isPlaying) {
        if (!isCurrentSession(session) || !isPlaybackActive) {
            return;
        }
        long changeId = playingChanges += 1L;
        if (isPlaying) {
            hasPlayed = true;
        }
        if (isPlaying) {
            PluginHandler focus = focusManager;
            if (((PlaybackState) focus.target).paused) {
                cancelRetryCallbacks();
                focus.nextAction(FocusEvent.FOCUS_GAIN);
            }
        }
        checkMediaPlayer();
        MediaPlayer player = exoPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
            throw null;
        }
        if (player.getPlaybackState() == 3) {
            if (!isPlaying) {
                if (!player.getPlayWhenReady()) {
                    long epoch = lastEpoch;
                    PlayingCheck check = new PlayingCheck(this, epoch, changeId);
                    player.verifyApplicationThread();
                    player.createMessage(check).send();
                    scheduleTimeoutWatchdog();
                    return;
                }
            }
            String state = playbackState;
            if (!state.equals("error")) {
                if (isPlaying) {
                    state = "playing";
                } else {
                    state = "paused";
                }
            }
            playbackState = state;
            publishState();
        }
        scheduleTimeoutWatchdog();
    }

    /**
     * Next lower step, or null under an HLS state or with no reference. The reference is
     * desiredHeight, else preferredHeight. For example, with reference 2,500,000 and entries
     * [5000000, 2500000, 1000000], the result is 1,000,000.
     */
    public final Integer getRequestCode() {
        TrackState hlsState = selectionState.hlsState;
        Object found = null;
        if (hlsState != null) {
            return null;
        }
        Integer reference = desiredHeight;
        if (reference == null) {
            reference = preferredHeight;
            if (reference == null) {
                return null;
            }
        }
        int limit = reference;
        Iterator iterator = availableHeights.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (((Number) next).intValue() < limit) {
                found = next;
                break;
            }
        }
        return (Integer) found;
    }

    /**
     * Distance behind the live edge in ms for non-RTMP items: wall-clock now minus the window
     * start, minus the content position, floored at 0. For example, 120,000 since the window start
     * with content at 110,000 gives 10,000. An empty timeline or unknown window start gives null.
     */
    public final Long getLivePositionMs() {
        if (!isRtmp) {
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            WindowInfo window = player.window;
            MediaTimeline timeline = player.getCurrentTimeline();
            boolean empty = timeline.isEmpty();
            long offset;
            if (empty || timeline.getWindow(player.getCurrentMediaItemIndex(), window, 0L).windowStartTimeMs == -9223372036854775807L) {
                offset = -9223372036854775807L;
            } else {
                long sinceWindowStart = MediaTime.nowUnixTimeMs(window.elapsedRealtimeEpochOffsetMs) - window.windowStartTimeMs;
                player.verifyApplicationThread();
                offset = sinceWindowStart - player.getContentPositionMs(player.playbackInfo);
            }
            Long value = offset;
            if (offset == -9223372036854775807L) {
                value = null;
            }
            if (value != null) {
                long result = value;
                return result >= 0L ? result : 0L;
            }
        }
        return null;
    }

    /**
     * Runs an action and then checks the player for error code 1003. A throw or that code clears
     * errorGuard, and a cleared guard raises PLATFORM_FAILURE. Since the check reads the guard
     * after the action, a guard cleared earlier makes even a successful action raise.
     */
    public final void runGuarded(GuardedAction action) {
        Gate guard = errorGuard;
        try {
            action.run();
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            player.verifyApplicationThread();
            PlayerError error = player.playbackInfo.playbackError;
            if (error != null && error.errorCode == 1003) {
                guard.enabled = false;
            }
        } catch (Throwable e) {
            guard.enabled = false;
        }
        if (guard.enabled) {
            return;
        }
        Failures.raise(DrmErrorCode.PLATFORM_FAILURE, null);
    }

    /**
     * Stamps the prepare time for onRenderedFirstFrame and forgets the previous decoder. When
     * hardware decoding is required, it first attaches a placeholder surface, secure when DRM is
     * present. A secure primary slot with a non-secure placeholder raises
     * PROTECTED_OUTPUT_REQUIRED, and an already pending slot throws IllegalStateException.
     */
    public final void preparePlayer() {
        retryDeadlineMsFloor = SystemClock.elapsedRealtime();
        currentDecoderName = null;
        if (decoderPreference == CodecInfoFlags.HARDWARE_REQUIRED && !placeholderActive) {
            boolean secure = true;
            placeholderActive = true;
            if (drmConfig == null) {
                secure = false;
            }
            SurfaceSlot slot = new SurfaceSlot(context, secure);
            SurfaceState surfaces = surfaceController;
            PlaceholderSurface placeholder = (PlaceholderSurface) slot.surface;
            if (((SurfaceSlot) surfaces.primarySlot).secure && !secure) {
                Failures.raise(DrmErrorCode.PROTECTED_OUTPUT_REQUIRED, null);
                return;
            }
            if ((SurfaceSlot) surfaces.pendingSlot != null) {
                Intrinsics.throwIllegalState("Check failed.");
                return;
            }
            surfaces.pendingSlot = slot;
            attachSurface(placeholder);
            surfaces.attachedSurface = placeholder;
        }
        MediaPlayer player = exoPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
            throw null;
        }
        player.prepare();
    }

    @Override
    public final void onVideoDecoderCreated(PlaybackSession session, Object output, long renderTimeMs) {
        if (isCurrentSession(session)) {
            SurfaceState surfaces = surfaceController;
            boolean secure = ((SurfaceSlot) surfaces.primarySlot).secure;
            Long startup = null;
            FirstFrameEvent event;
            if (!secure || renderTimeMs > surfaces.firstFrameFloorMs) {
                SurfaceInfo info;
                if (output != (Surface) surfaces.attachedSurface) {
                    info = null;
                } else {
                    SurfaceSlot pendingSlot = (SurfaceSlot) surfaces.pendingSlot;
                    if (pendingSlot != null) {
                        info = (SurfaceInfo) pendingSlot.info;
                    } else {
                        info = (SurfaceInfo) surfaces.outputInfo;
                    }
                }
                if (info != null && info.attached) {
                    event = new FirstFrameEvent(info, renderTimeMs);
                } else {
                    event = null;
                }
            } else {
                event = null;
            }
            if (event != null) {
                if (!firstFrameRendered) {
                    firstFrameRendered = true;
                    PlayerStats metrics = sessionMetrics;
                    MetricSnapshot snapshot = metrics.snapshot;
                    if (snapshot.firstFrameMs == null) {
                        Long started = metrics.startedAtMs;
                        if (started != null) {
                            long elapsed = renderTimeMs - started.longValue();
                            startup = elapsed < 0L ? 0L : elapsed;
                        }
                        metrics.snapshot = MetricSnapshot.copy(snapshot, null, startup, null, null, null, null, null, null, null, null,
                                null, null, 8189);
                    }
                    updateStallTiming(SystemClock.elapsedRealtime());
                }
                eventSink.emit(event);
                publishState();
                scheduleTimeoutWatchdog();
                return;
            }
        }
    }

    /**
     * The same buffer-options lookup as the constructor, but for the actual streamType, with the
     * preset "lowLatency" or "stable".
     */
    public final BufferOptions buildLatencyConfig(LatencyMode mode) {
        DeviceCapability capability = deviceCapability;
        ConstraintMode tier = capability.tier;
        String preset = mode == LatencyMode.LOW_LATENCY ? "lowLatency" : "stable";
        OptionsSpec spec = new OptionsSpec(preset, null, null, null);
        int memoryClass = capability.hardware.memoryClassMb;
        return Helpers.bufferOptions(tier, streamType, spec, memoryClass);
    }

    /**
     * Ignored after disposal. Every report adds one to retryCount (which the code 1002 and FLV
     * limits read) and to the snapshot's retry figure, then emits a RetryEvent and publishes.
     */
    public final void reportRetry(int attempt, long delayMs, long startedAtMs) {
        if (isDisposed) {
            return;
        }
        retryCount++;
        PlayerStats metrics = sessionMetrics;
        MetricSnapshot snapshot = metrics.snapshot;
        Long retries = snapshot.retries;
        metrics.snapshot = MetricSnapshot.copy(snapshot, null, null, null, null, null, null, null, null, null,
                (retries != null ? retries.longValue() : 0L) + 1L, null, null, 7167);
        RetryEvent event = new RetryEvent(attempt, delayMs, startedAtMs);
        eventSink.emit(event);
        publishState();
    }

    @Override
    public final void onPlayerError(PlayerError error) {
        if (error.errorCode == 1003) {
            errorGuard.enabled = false;
        }
    }

    /**
     * Active RTMP streams in low-latency mode only, with no error and no retry already pending.
     * While playing, either an armed stallGuard or buffer ahead beyond upperMs triggers a
     * reconnect. The attempt counter is shared with checkMediaPlayer's backoff. From attempt 3 on,
     * or with retry disabled, the stream fails with RESOURCE_EXHAUSTED.
     */
    public final void checkRtmpStall() {
        if (isRtmp && isPlaybackActive && !isDisposed && !isStopped && !Intrinsics.areEqual(playbackState, "error")
                && pendingLoadRequest == null && reconnectTask == null) {
            Gate gate = stallGuard;
            boolean lowLatency = latencyMode == LatencyMode.LOW_LATENCY;
            boolean paused = isPaused();
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            long buffered = player.getBufferedPosition();
            long ahead = buffered - player.getCurrentPosition();
            long bufferAhead = ahead < 0L ? 0L : ahead;
            int upperMs = bufferConfigValue.options.upperMs;
            if (lowLatency && !paused && (gate.enabled || bufferAhead > upperMs)) {
                RetryPolicy policy = retryPolicy;
                if (policy.enabled) {
                    int attempt = policy.attempt;
                    if (attempt < 3) {
                        policy.attempt = attempt + 1;
                        reportRetry(retryPolicy.attempt, 0L, SystemClock.elapsedRealtime());
                        reopenStream();
                        return;
                    }
                }
                playbackState = "error";
                DrmErrorCode code = lastErrorCode = DrmErrorCode.RESOURCE_EXHAUSTED;
                mediaFactory.reset();
                player.setPlayWhenReady(false);
                eventSink.emit(new ErrorEvent(code, null));
                publishState();
                return;
            }
        }
    }

    /**
     * Arms a single timer for unmanaged, non-RTMP playback that is active, wants to play and has
     * an item. Before the first frame the phase is FIRST_FRAME; afterwards it is REBUFFER, and
     * only while the player is in state 2. Any other case cancels the timer. Calling again in the
     * same phase keeps the running timer rather than extending it.
     */
    public final void scheduleTimeoutWatchdog() {
        TimeoutWatchdog watchdog = timeoutWatchdog;
        if (!isManaged && !isRtmp) {
            long epoch = lastEpoch;
            boolean active = isPlaybackActive;
            MediaPlayer player = exoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }
            boolean wantsPlay = player.getPlayWhenReady();
            MediaItemInfo item = player.getCurrentMediaItem();
            boolean hasItem = item != null;
            boolean buffering = player.getPlaybackState() == 2;
            boolean rendered = firstFrameRendered;
            long readTimeoutMs = settings.networkSettings.readTimeoutMs;
            int pendingSegments;
            if (networkCache != null && mediaRequest.sourceKind == SourceKind.NETWORK && !hasFinishedLoading) {
                if (!player.isCurrentMediaItemLive()) {
                    pendingSegments = mediaFactory.segmentTracker.pendingCount(1);
                } else {
                    pendingSegments = 0;
                }
            } else {
                pendingSegments = 0;
            }
            String state = playbackState;
            TimeoutHandler handler = new TimeoutHandler(epoch, this);
            if (active && wantsPlay && hasItem) {
                MediaFailure failure;
                TimeoutPhase phase;
                if (!rendered) {
                    failure = new MediaFailure("network", "media3.first_frame_timeout",
                            "Media3 did not render the first frame before the read timeout.");
                    phase = TimeoutPhase.FIRST_FRAME;
                } else {
                    if (!buffering) {
                        watchdog.cancel();
                        return;
                    }
                    failure = new MediaFailure("network", "media3.stall_timeout", "Media3 remained stalled beyond the read timeout.");
                    phase = TimeoutPhase.REBUFFER;
                }
                if ((TimeoutPhase) watchdog.phase == phase) {
                    return;
                }
                long generation = watchdog.generation;
                long multiplier = 1L;
                // Each newly armed phase gets a fresh generation number, which is passed as the
                // TimeoutTask's token.
                long token = watchdog.generation = generation + 1L;
                watchdog.phase = phase;
                // Rebuffer timeouts grow with the number of segments still pending.
                if (phase == TimeoutPhase.REBUFFER) {
                    multiplier = 1L + (pendingSegments >= 0 ? pendingSegments : 0);
                }
                // For example, a read timeout of 8000 ms with 2 pending segments gives 8000 × 3 =
                // 24,000 ms. Clamping to Long.MAX_VALUE / multiplier keeps the product from
                // overflowing.
                long timeoutMs = MathUtil.clamp(readTimeoutMs, 0L, Long.MAX_VALUE / multiplier) * multiplier;
                String label = phase.label;
                String description = Builders.appendTail(new StringBuilder("Media3(phase=").append(label).append(", timeoutMs=").append(timeoutMs),
                        ", state=", state, ")");
                ((ControllerHook) watchdog.scheduler).schedule(timeoutMs, new TimeoutTask(watchdog, token, handler, failure, description));
                return;
            }
            watchdog.cancel();
            return;
        }
        watchdog.cancel();
    }

    /**
     * Marks the metrics idle and drops the focus reopen even when already inactive. For active
     * playback it saves the position before stopping and closes any open buffering period. It
     * resets RTMP and factory state, stops the player and detaches the surface. Unless the state
     * is error, completed or idle, it then reports paused.
     */
    public final void stopPlayback() {
        sessionMetrics.markIdle(SystemClock.elapsedRealtime());
        cancelRetryCallbacks();
        if (!isPlaybackActive) {
            return;
        }
        sessionRunner.cancel();
        pendingTracks.clear();
        timeoutWatchdog.cancel();
        savePosition();
        Number bufferingSince = bufferingStartMs;
        if (bufferingSince != null) {
            long since = bufferingSince.longValue();
            long total = totalBufferingMs;
            totalBufferingMs = SystemClock.elapsedRealtime() - since + total;
        }
        bufferingStartMs = null;
        isPlaybackActive = false;
        resetSessionState();
        mediaFactory.reset();
        retryDeadlineMsFloor = Long.MAX_VALUE;
        currentDecoderName = null;
        mainHandler.removeCallbacks(positionPoller);
        MediaPlayer player = exoPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
            throw null;
        }
        player.setPlayWhenReady(false);
        player.stop();
        runGuarded(new StopTask(this, 0));
        SurfaceState surfaces = surfaceController;
        Surface attached = (Surface) surfaces.attachedSurface;
        if (attached != null) {
            runGuarded(new SurfaceSwap(this, attached, 0));
            surfaces.attachedSurface = null;
        }
        if (!Intrinsics.areEqual(playbackState, "error") && !Intrinsics.areEqual(playbackState, "completed")
                && !Intrinsics.areEqual(playbackState, "idle")) {
            playbackState = "paused";
        }
        publishState();
    }

    /** Keeps the position to resume at (and whether that is the live edge); stopPlayback does it before it stops. */
    public final void savePosition() {
        MediaPlayer player = exoPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
            throw null;
        }
        lastKnownPositionMs = Math.max(0L, player.getCurrentPosition());
        Number liveOffset = getLivePositionMs();
        // For example, an offset of 1500 ms makes startPlayback resume at the live edge. The flag
        // is only ever set here and is cleared in startPlayback.
        if (liveOffset != null && liveOffset.longValue() <= 2000L) {
            resumeAtLiveEdge = true;
        }
    }

    public final void setTrimmed(boolean trimmed) {
        this.trimmed = trimmed;
    }

    /** A new output surface has shown no frame yet. */
    public final void invalidateSurface() {
        firstFrameRendered = false;
    }

    @Override
    public final void onVideoDecoderEnabled(PlaybackSession session, DecoderInfo decoderInfo) {
        if (isCurrentSession(session)) {
            LoadStateTracker tracker = loadStateTracker;
            if ((DecoderInfo) tracker.counters != decoderInfo) {
                tracker.capture();
                tracker.counters = decoderInfo;
                tracker.renderedCount = 0;
                tracker.droppedCount = 0;
            }
            PlayerStats metrics = sessionMetrics;
            MetricSnapshot snapshot = metrics.snapshot;
            if (snapshot.droppedFrames == null) {
                metrics.snapshot = MetricSnapshot.copy(snapshot, null, null, null, null, 0L, null, null, null, null, null, null,
                        null, 8175);
            }
        }
    }

    /**
     * Opens a new evaluation window at now and records the baselines. Buffering in progress counts
     * up to now. For example, a total of 4000 ms with buffering running for 1000 ms records 5000.
     */
    public final void updateStallTiming(long now) {
        bufferingStartMsOverride = now;
        snapshotState = loadStateTracker.capture();
        snapshotBytesReceived = bytesReceived;
        snapshotStallCount = stallCount;
        long total = totalBufferingMs;
        Number bufferingSince = bufferingStartMs;
        long extra = 0L;
        if (bufferingSince != null) {
            long elapsed = now - bufferingSince.longValue();
            if (elapsed >= 0L) {
                extra = elapsed;
            }
        }
        totalBufferingAtSnapshot = total + extra;
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackSession session, int state) {
        long realtime = session.realtimeMs;
        if (!isCurrentSession(session)) {
            return;
        }
        if (!isPlaybackActive) {
            publishState();
            return;
        }
        PlayerStats metrics = sessionMetrics;
        if (state != 2) {
            if (state != 3) {
                metrics.markIdle(realtime);
            } else {
                metrics.markIdle(realtime);
                MetricSnapshot snapshot = metrics.snapshot;
                if (snapshot.startupMs == null) {
                    Long started = metrics.startedAtMs;
                    Long startup;
                    if (started != null) {
                        long elapsed = realtime - started.longValue();
                        startup = elapsed >= 0L ? elapsed : 0L;
                    } else {
                        startup = null;
                    }
                    metrics.snapshot = MetricSnapshot.copy(snapshot, startup, null, 0L, 0L, null, null, null, null, null,
                            null, null, null, 8178);
                }
            }
        } else if (metrics.snapshot.startupMs != null && metrics.stallStartedAtMs == null) {
            metrics.stallStartedAtMs = realtime;
            MetricSnapshot snapshot = metrics.snapshot;
            Long stalls = snapshot.stallCount;
            metrics.snapshot = MetricSnapshot.copy(snapshot, null, null, (stalls != null ? stalls.longValue() : 0L) + 1L, null,
                    null, null, null, null, null, null, null, null, 8187);
        }
        String current = playbackState;
        MediaPlayer player = exoPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
            throw null;
        }
        boolean playing = player.isPlaying();
        boolean started = isStarted;
        boolean pausedByUser;
        if (hasPlayed) {
            pausedByUser = !player.getPlayWhenReady();
        } else {
            pausedByUser = false;
        }
        if (!current.equals("error")) {
            if (state != 2) {
                // A ready player maps to playing, to paused only after it has once played with
                // playWhenReady now false, and to ready otherwise.
                if (state == 3) {
                    if (playing) {
                        current = "playing";
                    } else if (pausedByUser) {
                        current = "paused";
                    } else {
                        current = "ready";
                    }
                } else if (state == 4) {
                    current = "completed";
                } else if (!current.equals("opening")) {
                    current = "idle";
                } else {
                    current = "opening";
                }
            } else if (started) {
                current = "buffering";
            } else {
                current = "opening";
            }
        }
        playbackState = current;
        // For audio-only items, the placeholder is released once ready; for video this happens in
        // onRenderedFirstFrame.
        if (state == 3 && videoTracks.isEmpty() && !audioTracks.isEmpty()) {
            restoreOutputSurface();
        }
        if (state == 3 && !isStarted) {
            isStarted = true;
        }
        // Entering state 2 starts a buffering period and counts a stall only after start. Leaving
        // it adds the period to the total. For example, a total of 2000 plus a 700 ms period gives
        // 2700.
        if (state == 2 && bufferingStartMs == null) {
            if (isStarted) {
                stallCount++;
            }
            bufferingStartMs = SystemClock.elapsedRealtime();
        } else if (state != 2) {
            Number bufferingSince = bufferingStartMs;
            if (bufferingSince != null) {
                long since = bufferingSince.longValue();
                long total = totalBufferingMs;
                totalBufferingMs = SystemClock.elapsedRealtime() - since + total;
            }
            bufferingStartMs = null;
        }
        publishState();
        scheduleTimeoutWatchdog();
    }

    /**
     * Rebuilds the RTMP item from scratch: it clears trackers, retries, decoder and first-frame
     * state and the track lists, advances the session generation and epoch, and runs the cache
     * action. It then replaces the player's items with a single new FLV source tagged with
     * playbackSessionId. Finally it reattaches a surface, prepares, and resumes according to the
     * focus state.
     */
    public final void reopenStream() {
        loadStateTrackerValue.value = null;
        stallGuard.enabled = false;
        sessionRunner.cancel();
        pendingTracks.clear();
        resetSessionState();
        mediaFactory.reset();
        lastEpoch += 1L;
        retryDeadlineMsFloor = Long.MAX_VALUE;
        currentDecoderName = null;
        firstFrameRendered = false;
        isStarted = false;
        lastErrorCode = null;
        lastError = null;
        playbackState = "opening";
        List empty = audioTracks = CollectionsKt.emptyList();
        lastTrackSelectionCache = null;
        // The video list is kept while an HLS state exists; otherwise both lists are cleared.
        if (selectionState.hlsState == null) {
            videoTracks = empty;
        }
        cacheManager.run();
        ClippingConfigBuilder clipping = new ClippingConfigBuilder(2);
        new DefaultsProvider();
        List emptyList = Collections.EMPTY_LIST;
        ArrayBackedList emptyGroups = ArrayBackedList.EMPTY;
        LiveConfigBuilder live = new LiveConfigBuilder();
        RequestMetadataInfo requestMetadata = RequestMetadataInfo.EMPTY;
        String mediaId = mediaSource.mediaId;
        Uri uri = Uri.parse(mediaRequest.uri);
        // The session id travels as tag so callbacks from older streams can be told apart.
        Long tag = playbackSessionId;
        LocalConfig localConfig = uri != null
                ? new LocalConfig(uri, "video/x-flv", null, emptyList, emptyGroups, tag, -9223372036854775807L) : null;
        MediaItemInfo item = new MediaItemInfo(mediaId, new ClippingConfig(clipping), localConfig, new LiveConfig(live),
                MediaMetadataInfo.EMPTY, requestMetadata);
        MediaPlayer player = exoPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
            throw null;
        }
        player.stop();
        // Integer.MAX_VALUE as the end index removes every item, whatever the count.
        player.removeMediaItems(0, Integer.MAX_VALUE);
        MediaSourceRef source = mediaFactory.createMediaSource(context, item, false);
        player.verifyApplicationThread();
        List sources = Collections.singletonList(source);
        player.verifyApplicationThread();
        player.setMediaSourcesInternal(sources, 0, 0L, false);
        SurfaceState surfaces = surfaceController;
        long epoch = lastEpoch;
        if (epoch == lastEpoch) {
            SurfaceSlot pendingSlot = (SurfaceSlot) surfaces.pendingSlot;
            Surface target;
            if (pendingSlot != null) {
                target = (PlaceholderSurface) pendingSlot.surface;
            } else {
                target = (Surface) surfaces.outputSurface;
            }
            if (target != null) {
                attachSurface(target);
                surfaces.attachedSurface = target;
            }
        }
        preparePlayer();
        player.setPlayWhenReady(((PlaybackState) focusManager.target).started);
        publishState();
    }

    public final boolean isPaused() {
        PlaybackState flags = (PlaybackState) focusManager.target;
        return !flags.started || flags.paused;
    }

    /**
     * Checks that the id names an audio variant of the active tracks, then stores it as
     * pendingSource and hands it to the selector as an override; onTracksChanged checks it again.
     * When disposed or stopped, it raises SESSION_STALE.
     */
    public final void selectTrack(String trackId) {
        if (!isDisposed && !isStopped) {
            TrackSet tracks = getActiveTrackSet();
            boolean isDash = isDashMedia;
            TrackBuilder.requireVariant(trackId, TrackBuilder.buildAudioVariants(tracks, isDash));
            MediaRequestState request = pendingSource = new MediaRequestState(trackId, isDash);
            trackSelector.setTrackOverride(request);
            return;
        }
        Failures.raise(DrmErrorCode.SESSION_STALE, null);
    }

    @Override
    public final void onPlaybackPositionChanged(PlaybackSession session, long playoutStartSystemTimeMs) {
        if (isMiTvAudioWorkaround && playbackSpeed == 3.0F && isCurrentSession(session)) {
            Log.d("BelteZo", "Mi TV 3x audio advancing playoutStartSystemTimeMs=" + playoutStartSystemTimeMs);
        }
    }

    /**
     * Each present bound must pass requireNonNegative, then is narrowed to int. Under an HLS
     * state, the limits are checked against that state and the device limits before they are
     * stored and applied.
     */
    public final void setVideoConstraints(RangeBounds bounds) {
        Long maxWidth = bounds.maxWidth;
        Long maxHeight = bounds.maxHeight;
        Long maxBitrate = bounds.maxBitrate;
        ArrayList present = ListOps.filterNotNull(CollectionsKt.listOf(new Long[]{maxWidth, maxHeight, maxBitrate}));
        int size = present.size();
        int index = 0;
        while (index < size) {
            Object value = present.get(index);
            index++;
            Validation.requireNonNegative(((Number) value).longValue(), true);
        }
        VideoLimits limits = new VideoLimits(maxWidth != null ? Integer.valueOf((int) maxWidth.longValue()) : null,
                maxHeight != null ? Integer.valueOf((int) maxHeight.longValue()) : null,
                maxBitrate != null ? Integer.valueOf((int) maxBitrate.longValue()) : null);
        TrackState hlsState = selectionState.hlsState;
        if (hlsState != null) {
            TrackBuilder.validateLimits(hlsState, limits, deviceCapability.limits());
        }
        videoLimits = limits;
        updateHlsConstraints();
        applyTrackLimits();
    }

    /**
     * Protected sources raise PROTECTED_OUTPUT_REQUIRED, whatever the surface. For others, a
     * surface change is handed to surfaceController with attachSurface as callback. A stored error
     * code is raised afterwards; otherwise a stopped player is prepared again.
     */
    public final void setOutputSurface(Surface surface, SurfaceInfo info) {
        if (drmConfig == null) {
            String decoder = currentDecoderName;
            SurfaceState surfaces = surfaceController;
            boolean restart;
            // A restart happens only when the current decoder needs a reset and the new surface is
            // not the attached one. The player must also be in state 2 or 3 and the item seekable,
            // not live, and not requested in LIVE mode.
            if (decoder != null && DecoderNames.requiresReset(decoder)) {
                SurfaceInfo current;
                if (surface != (Surface) surfaces.attachedSurface) {
                    current = null;
                } else {
                    SurfaceSlot pendingSlot = (SurfaceSlot) surfaces.pendingSlot;
                    current = pendingSlot != null ? (SurfaceInfo) pendingSlot.info : (SurfaceInfo) surfaces.outputInfo;
                }
                if (current == null) {
                    List activeStates = CollectionsKt.listOf(new Integer[]{2, 3});
                    MediaPlayer player = exoPlayer;
                    if (player == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    if (activeStates.contains(player.getPlaybackState())) {
                        if (player.isCurrentMediaItemSeekable()) {
                            restart = !player.isCurrentMediaItemLive() && mediaRequest.streamMode != StreamMode.LIVE;
                        } else {
                            restart = false;
                        }
                    } else {
                        restart = false;
                    }
                } else {
                    restart = false;
                }
            } else {
                restart = false;
            }
            // Some decoders cannot switch surfaces in place; the player is stopped and prepared again.
            if (restart) {
                MediaPlayer player = exoPlayer;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                player.stop();
            }
            EventListener attach = new EventListener(1, this, PlaybackController.class, "attachSurface",
                    "attachSurface(Landroid/view/Surface;)V", 0, 5);
            surfaces.setOutput(surface, info, attach, false);
            DrmErrorCode error = lastErrorCode;
            if (error == null) {
                if (restart) {
                    MediaPlayer player = exoPlayer;
                    if (player == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    player.prepare();
                    return;
                }
                return;
            }
            Failures.raise(error, lastError);
            return;
        }
        Failures.raise(DrmErrorCode.PROTECTED_OUTPUT_REQUIRED, null);
    }

    public final void updateHlsConstraints() {
        AdaptiveTrackSelector selector = trackSelector;
        TrackState hlsState = selectionState.hlsState;
        // With no HLS state, the selector's HLS constraints are cleared.
        selector.hlsConstraints = hlsState != null ? new HlsConstraints(hlsState, videoLimits, deviceCapability.limits()) : null;
    }

    /**
     * Takes the video geometry and coverage of a period: kept until onTracksChanged reaches that
     * period, or applied at once when it is the current one.
     */
    public final void onVideoOutput(Object periodUid, TrackInfo geometry, TimeSpanList coverage) {
        MediaTimeline timeline = exoPlayer.getCurrentTimeline();
        if (!timeline.isEmpty() && Intrinsics.areEqual(timeline.getUidOfPeriod(exoPlayer.getCurrentPeriodIndex()), periodUid)) {
            activeTrackGroup = geometry;
            seekIndex = coverage;
            publishState();
            return;
        }
        // put replaces an earlier entry for the same period and keeps the map's insertion order.
        pendingTracks.put(periodUid, new PairValue(geometry, coverage));
    }
}
