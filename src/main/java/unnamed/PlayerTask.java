package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

import java.util.ArrayList;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;

public final class PlayerTask implements Action {
    public final int kind;
    public final Object target;
    public final Object argument;

    public PlayerTask(Object t, int k, Object arg) {
        kind = k;
        target = t;
        argument = arg;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                FieldLayout p = (FieldLayout) target;
                Codec k2 = (Codec) argument;
                Map linkedHashMap = new LinkedHashMap();
                MediaUtil.requireSameKey(k2, p);
                int count = p.elementCount();
                for (int i = 0; i < count; i++) {
                    Iterable annotations = p.annotationsAt(i);

                    List<Object> aliases = new ArrayList<>();

                    for (Object element0 : annotations) {
                        if (element0 instanceof NameAlias) {
                            aliases.add(element0);
                        }
                    }

                    NameAlias kAnnotation = (NameAlias) CollectionUtils.first(aliases);

                    if (kAnnotation != null) {
                        String[] names = kAnnotation.names();
                        if (names != null) {
                            for (String element : names) {
                                String b4;
                                if (Equality.areEqual(p.kind(), TypeKind.ENUM)) {
                                    b4 = "enum value";
                                } else {
                                    b4 = "property";
                                }

                                if (linkedHashMap.containsKey(element)) {
                                    throw new NameConflictException("The suggested name '" + element + "' for " + b4 + ' ' + p.nameAt(i) + " is already one of the names for " + b4 + ' ' + p.nameAt(((Number) MapsKt.getValue(linkedHashMap, element)).intValue()) + "" + p);
                                }

                                linkedHashMap.put(element, i);
                            }
                        }
                    }
                }

                Object obj3;

                if (linkedHashMap.isEmpty()) {
                    obj3 = MapsKt.emptyMap();
                } else {
                    obj3 = linkedHashMap;
                }
                return obj3;
            }
            case 1: {
                String input = (String) argument;
                return ((Regex) target).find(input, 0);
            }
            case 2: {
                CompletableFuture future = (CompletableFuture) target;
                Cancelable cancelable = (Cancelable) argument;

                if (future.completeExceptionally(new CancellationException())) {
                    cancelable.cancel();
                }

                return Unit.INSTANCE;
            }
            case 3: {
                StreamPlayer player0 = (StreamPlayer) target;
                SourceList state = (SourceList) argument;
                DecoderState decoder = player0.getDecoderState();
                decoder.pending = new ResetSignal();
                PlaybackController requireSession = player0.requireSession();

                boolean live = requireSession.isRtmp;
                requireSession.lastKnownPositionMs = !live ? state.getPosition() : 0L;
                requireSession.resumeAtLiveEdge = live || state.getSeekPending();

                double pbs = state.getRate();
                StatsProvider be = requireSession.statsProvider;
                be.lastSample = null;
                be.sampleTimeMs = null;
                be.bitrateBps = null;
                requireSession.playbackSpeed = (float) pbs;
                requireSession.updateTunneling();

                MediaPlayer exoPlayer0 = requireSession.exoPlayer;

                if (exoPlayer0 == null) {
                    Checks.throwUninitialized("exoPlayer");
                    throw null;
                }

                float ps = requireSession.playbackSpeed;
                exoPlayer0.verifyApplicationThread();
                PlaybackSpeedParams pbp = exoPlayer0.playbackInfo.playbackParameters;
                exoPlayer0.setPlaybackParameters(new PlaybackSpeedParams(ps, pbp.pitch));
                double vol = state.getVolume();
                MediaPlayer exo = requireSession.exoPlayer;

                if (exo == null) {
                    Checks.throwUninitialized("exoPlayer");
                    throw null;
                }

                exo.setVolume((float) vol);

                String mediaUri = state.getDecoderName();
                MediaRequestState item;

                if (mediaUri != null) {
                    item = new MediaRequestState(mediaUri, requireSession.isDashMedia);
                } else {
                    item = null;
                }

                requireSession.pendingSource = item;
                requireSession.trackSelector.setTrackOverride(item);
                requireSession.selectionState = state.trackOverride;
                NetworkCache networkCache = requireSession.networkCache;

                if (networkCache != null) {
                    String tk1 = state.cacheKey;
                    if ((String) networkCache.store == null || tk1 == null || Checks.areEqual((String) networkCache.store, tk1)) {
                        if (tk1 != null) {
                            networkCache.store = tk1;
                        }
                    } else {
                        Errors.illegalState("Check failed.");
                        throw null;
                    }
                }

                requireSession.setVideoConstraints(new RangeBounds((Long) state.getWidthLimit(), (Long) state.getHeightLimit(), (Long) state.getBitrateLimit()));
                requireSession.focusManager.nextAction(!state.getPaused() ? FocusEvent.USER_PLAY : FocusEvent.USER_PAUSE);
                requireSession.checkMediaPlayer();
                requireSession.startPlayback();

                return player0.getDecoderState().pending;
            }
            case 4: {
                StreamPlayer owner = (StreamPlayer) target;
                OpenRequest openRequest = (OpenRequest) argument;

                SurfaceSlot timer = owner.timer = new SurfaceSlot(owner.getContext(), owner.getSessionRef() != null);

                CapabilityFilter shandle = owner.getSessionRef();

                SessionManager drmSession;

                if (shandle != null) {
                    DrmConfig drmConfig2 = shandle.config;
                    drmSession = new SessionManager(drmConfig2, shandle.useCbcs, shandle.timeoutMs, shandle.cleanup);
                } else {
                    drmSession = null;
                }

                owner.mediaSource = drmSession;
                MediaRequest requestInfo = owner.getDataSourceFactory();
                StreamOptions params = owner.getBufferFactory();
                owner.playbackController = new PlaybackController(owner.getContext(), owner.getExtractor(), requestInfo, params,
                        MediaUtil.create(requestInfo, params, owner.getBucketFactory()), openRequest.renderer,
                        new SurfaceState(timer),
                        new EventListener(1, owner, StreamPlayer.class, "receive",
                                "receive(Ldev/beltezo/yl_player_android/YlEngineEvent;)V", 0, 9),
                        new RetryPolicy(true),
                        new CacheManager(0, owner.getDecoderState(), DecoderState.class, "resetForEpoch", "resetForEpoch()V", 0, 5),
                        owner.mediaSource, owner.getFrameSink());
                PlaybackController session = owner.requireSession();
                SessionRunner surfaceHolder = session.sessionRunner;
                AdaptiveTrackSelector collector = session.trackSelector;
                DeviceCapability settings = session.deviceCapability;
                Context context = session.context;
                NetworkCache networkCache = session.networkCache;
                DrmSessionProvider drm = session.drmConfig;

                // Protected content is only played through secure DASH outputs
                if (drm != null && (!((SurfaceSlot) session.surfaceController.primarySlot).secure || session.mediaRequest.format != StreamFormat.DASH)) {
                    Failures.raise(DrmErrorCode.DRM_UNSUPPORTED, null);
                    return null;
                }

                NetworkCache previousSlot = collector.listenerSlot;

                if (previousSlot != null) {
                    previousSlot.listener = null;
                }

                collector.listenerSlot = networkCache;

                surfaceHolder.listenerSlot = networkCache;

                // The app's renderers factory: its video output goes to the controller's session runner.
                ExoBuilder builder = new ExoBuilder(context, surfaceHolder);

                builder.frameCallback = new ControllerHook(session, 1);
                builder.cacheEnabled = networkCache != null && settings.tier != ConstraintMode.CONSTRAINED;
                BufferSettings cachePolicy = session.streamOptions.bufferSettings;

                builder.cachePolicy = networkCache == null ? null : cachePolicy;
                boolean a4;
                if (drm == null && networkCache == null && session.deviceWorkaround != null) {
                    int d8 = settings.hardware.sdkInt;
                    if (24 <= d8 && d8 < 29) {
                        a4 = true;
                    } else {
                        a4 = false;
                    }
                } else {
                    a4 = false;
                }

                builder.decoderWorkaround = a4;
                boolean a7;
                if (drm == null && networkCache == null && session.deviceWorkaround != null && settings.tier == ConstraintMode.CONSTRAINED) {
                    a7 = true;
                } else {
                    a7 = false;
                }

                builder.constrainedMode = a7;
                boolean preload = session.preloadEnabled;
                builder.preloadEnabled = preload;

                if (preload) {
                    builder.preloadCallback = new ControllerHook(session, 2);
                }

                builder.clearContent = drm == null;
                builder.miTvAudioWorkaround = session.isMiTvAudioWorkaround;

                BufferConfig bufferConfig2 = session.bufferConfigValue;

                if (bufferConfig2 == null) {
                    bufferConfig2 = new BufferConfig(new BufferOptions(session.loadTuner.defaults.minBufferMs, session.loadTuner.defaults.maxBufferMs), 0L);
                }

                builder.bufferConfig = bufferConfig2;

                // The engine (its stand-in) on the controller's looper, with its track selector and the factory's load control.
                EngineBuilder cfg = new EngineBuilder(context, builder);

                Looper looper = session.mainHandler.getLooper();
                CoroutineLauncher.checkState(!cfg.built);
                cfg.looper = looper;
                CoroutineLauncher.checkState(!cfg.built);
                cfg.analyticsSupplier = new FunctionWrapper(1, collector);
                AdaptiveTrackSelector selection = session.trackSelector;
                CoroutineLauncher.checkState(!cfg.built);
                cfg.selectorSupplier = new FunctionWrapper(2, selection);
                CoroutineLauncher.checkState(!cfg.built);
                cfg.built = true;
                MediaPlayer exoPlayer = new MediaPlayer(cfg);

                session.exoPlayer = exoPlayer;
                exoPlayer.addAnalyticsListener(session);

                MediaPlayer p10 = session.exoPlayer;

                if (p10 == null) {
                    Checks.throwUninitialized("exoPlayer");
                    throw null;
                }

                p10.addListener(session);
                MediaPlayer p12 = session.exoPlayer;

                if (p12 == null) {
                    Checks.throwUninitialized("exoPlayer");
                    throw null;
                }

                p12.setHandleAudioBecomingNoisy(true);
                MediaPlayer p13 = session.exoPlayer;

                if (p13 == null) {
                    Checks.throwUninitialized("exoPlayer");
                    throw null;
                }

                p13.setAudioAttributes(new Changes(3, 0, 1));
                MediaPlayer p15 = session.exoPlayer;

                if (p15 == null) {
                    Checks.throwUninitialized("exoPlayer");
                    throw null;
                }

                PlayerFlags p16 = p15.wifiLockManager;
                PlayerFlags p17 = p15.wakeLockManager;
                p15.verifyApplicationThread();

                if (!p17.enabled) {
                    p17.enabled = true;
                    p17.refresh(true, p17.held);
                }

                if (!p16.enabled) {
                    p16.enabled = true;
                    p16.update(true, p16.held);
                }

                session.publishState();
                SurfaceState outputs = session.surfaceController;
                long epoch = session.lastEpoch;

                if (epoch == epoch) {
                    SurfaceSlot holder = (SurfaceSlot) outputs.pendingSlot;
                    Surface surface9;

                    if (holder != null) {
                        surface9 = (PlaceholderSurface) holder.surface;
                    } else {
                        surface9 = (Surface) outputs.outputSurface;
                    }

                    if (surface9 != null) {
                        session.attachSurface(surface9);
                        outputs.attachedSurface = surface9;
                    }
                }

                PlaybackController opened = owner.requireSession();
                StatsProvider p1 = opened.statsProvider;
                p1.lastSample = null;
                p1.sampleTimeMs = null;
                p1.bitrateBps = null;
                FrameCounter st = opened.frameCounter;
                st.lastFrame = null;
                st.dropped = 0;
                st.rendered = 0;
                st.window = new FrameWindow();
                String a2 = opened.mediaRequest.uri;
                long nextEpoch = opened.lastEpoch + 1L;
                opened.playbackSessionId = opened.retryPolicy.generation += 1L;
                ClippingConfigBuilder clipping = new ClippingConfigBuilder(2);
                new DefaultsProvider();

                List list3 = Collections.EMPTY_LIST;
                Map headers = Collections.EMPTY_MAP;
                ArrayBackedList emptyList = ArrayBackedList.EMPTY;
                MediaMetadataInfo metadata = MediaMetadataInfo.EMPTY;
                String mediaId = opened.mediaSource.mediaId;

                Long l;

                if (opened.isRtmp) {
                    l = Long.valueOf(opened.playbackSessionId);
                } else {
                    l = null;
                }

                Uri parse = Uri.parse(a2);
                String mime;

                switch (opened.mediaRequest.format.ordinal()) {
                    case 1:
                        mime = "application/x-mpegURL";
                        break;
                    case 2:
                        mime = "video/mp4";
                        break;
                    case 3:
                        mime = "video/quicktime";
                        break;
                    case 4:
                        mime = "video/x-matroska";
                        break;
                    case 6:
                        mime = "video/mp2t";
                        break;
                    case 7:
                        mime = "video/mp2p";
                        break;
                    case 9:
                        mime = "video/x-msvideo";
                        break;
                    case 10:
                        mime = "application/dash+xml";
                        break;
                    case 5:
                    case 8:
                        mime = "";
                        break;
                    default:
                        mime = null;
                }

                LiveConfigBuilder liveBuilder = new LiveConfigBuilder();
                liveBuilder.minSpeed = 1.0F;
                liveBuilder.maxSpeed = 1.0F;

                LiveConfigBuilder liveSettings = new LiveConfig(liveBuilder).buildUpon();

                LocalConfig local;

                if (parse != null) {
                    local = new LocalConfig(parse, mime, null, list3, emptyList, l, -9223372036854775807L);
                } else {
                    local = null;
                }

                ClippingConfig clippingSettings = new ClippingConfig(clipping);

                MediaItemInfo mediaItem = new MediaItemInfo(mediaId, clippingSettings, local, new LiveConfig(liveSettings), metadata, RequestMetadataInfo.EMPTY);

                MediaSourceRef source = opened.mediaFactory.createMediaSource(opened.context, mediaItem, opened.preloadEnabled);

                opened.sessionRunner.cancel();
                opened.timeoutWatchdog.cancel();
                opened.isStarted = false;

                opened.lastEpoch = nextEpoch;

                SurfaceState outputs2 = opened.surfaceController;

                if (nextEpoch == nextEpoch) {
                    SurfaceSlot holder2 = (SurfaceSlot) outputs2.pendingSlot;
                    Surface st2;
                    if (holder2 != null) {
                        st2 = (PlaceholderSurface) holder2.surface;
                    } else {
                        st2 = (Surface) outputs2.outputSurface;
                    }

                    if (st2 != null) {
                        opened.attachSurface(st2);
                        outputs2.attachedSurface = st2;
                    }
                }

                opened.mainHandler.removeCallbacks(opened.positionPoller);

                opened.mainHandler.post(opened.positionPoller);

                opened.firstFrameRendered = false;

                MediaRequest request = opened.mediaRequest;
                opened.retryBehindLiveWindow = request.sourceKind == SourceKind.NETWORK;
                opened.hasFinishedLoading = opened.isRtmp || request.streamMode == StreamMode.LIVE;

                opened.tunnelingRequested = true;

                opened.lastKnownPositionMs = 0L;

                opened.resumeAtLiveEdge = false;

                PlayerStats tracker = opened.sessionMetrics;

                long l11 = SystemClock.elapsedRealtime();

                tracker.snapshot = MetricSnapshot.copy(new MetricSnapshot(), null, null, null, null, null, null, null, null, null, 0L,
                        null, null, 7167);
                tracker.startedAtMs = l11;
                tracker.stallStartedAtMs = null;
                opened.isStarted = false;
                opened.hasPlayed = false;
                opened.retryCount = 0;
                opened.totalBufferingMs = 0L;
                opened.lastError = null;
                opened.lastErrorCode = null;
                opened.currentDecoderName = null;
                opened.formatInfo.width = 0;
                opened.formatInfo.height = 0;
                opened.videoFormat = null;

                opened.audioFormat = null;

                RetryPolicy retry = opened.retryPolicy;
                retry.attempt = 0;
                opened.retryRunnable = null;

                opened.pendingSource = null;
                opened.trackSelector.setTrackOverride(null);
                opened.subtitleTracks = EmptyList.INSTANCE;

                opened.selectedSubtitle = null;
                opened.audioTracks = EmptyList.INSTANCE;
                opened.videoTracks = EmptyList.INSTANCE;

                opened.selectionState = new SelectionState(null, 7);
                opened.trackSelector.hlsConstraints = null;

                opened.pendingTracks.clear();
                Integer i9;

                if (opened.streamOptions.limits.maxWidth != null) {
                    Long ll99 = opened.streamOptions.limits.maxWidth;
                    i9 = (int) (long) ll99;
                } else {
                    i9 = null;
                }

                Integer it2;

                if (opened.streamOptions.limits.maxHeight != null) {
                    Long ll100 = opened.streamOptions.limits.maxHeight;
                    it2 = (int) (long) ll100;
                } else {
                    it2 = null;
                }

                Integer it3;

                if (opened.streamOptions.limits.maxBitrate != null) {
                    Long it1 = opened.streamOptions.limits.maxBitrate;
                    it3 = (int) (long) it1;
                } else {
                    it3 = null;
                }

                opened.videoLimits = new VideoLimits(i9, it2, it3);

                opened.publishState();
                opened.playbackState = "opening";
                MediaPlayer p31 = opened.exoPlayer;

                if (p31 == null) {
                    Checks.throwUninitialized("exoPlayer");
                    throw null;
                }

                p31.stop();
                MediaPlayer p32 = opened.exoPlayer;

                if (p32 == null) {
                    Checks.throwUninitialized("exoPlayer");
                    throw null;
                }

                p32.removeMediaItems(0, Integer.MAX_VALUE);
                Long c32 = opened.streamOptions.startPositionMs;
                long l2;
                if (c32 != null) {
                    l2 = c32.longValue();
                } else {
                    l2 = 0L;
                }

                opened.applyTrackLimits();

                MediaPlayer p24 = opened.exoPlayer;

                if (p24 == null) {
                    Checks.throwUninitialized("exoPlayer");
                    throw null;
                }

                p24.verifyApplicationThread();
                List p72 = Collections.singletonList(source);
                p24.verifyApplicationThread();
                p24.setMediaSourcesInternal(p72, 0, l2, false);
                opened.focusManager.nextAction(FocusEvent.USER_PAUSE);
                opened.checkMediaPlayer();

                MediaPlayer p25 = opened.exoPlayer;

                if (p25 == null) {
                    Checks.throwUninitialized("exoPlayer");
                    throw null;
                }

                p25.setPlayWhenReady(false);
                opened.mainHandler.removeCallbacks(opened.positionPoller);
                opened.mainHandler.post(opened.positionPoller);
                return Unit.INSTANCE;
            }
            case 5: {
                StreamPlayer owner = (StreamPlayer) target;
                BatchValues bounds = (BatchValues) argument;
                owner.requireSession().setVideoConstraints(new RangeBounds((Long) bounds.getWidthLimit(), (Long) bounds.getHeightLimit(), (Long) bounds.getBitrateLimit()));
                return Unit.INSTANCE;
            }
            case 6: {
                StreamPlayer owner = (StreamPlayer) target;
                Object change = argument;
                if (!owner.getStopped()) {
                    Listener callback = owner.getCallback();
                    if (callback != null) {
                        callback.invoke(owner.getExtractor(), change);
                    }
                }
                return Unit.INSTANCE;
            }
            case 7: {
                TextureHolder holder = (TextureHolder) target;
                TextureRegistry.SurfaceTextureEntry entry = (TextureRegistry.SurfaceTextureEntry) argument;
                PluginHandler pluginHandler = (PluginHandler) holder.handler;
                long id = entry.id();
                TextureEntry texture = (TextureEntry) ((LinkedHashMap) pluginHandler.target).remove(Long.valueOf(id));
                if (texture != null && !texture.released) {
                    Number lastValue = texture.lastValue;
                    if (lastValue != null) {
                        texture.publish(lastValue.intValue());
                    }

                    texture.released = true;
                    texture.refCount.incrementAndGet();
                    texture.surface = null;
                    texture.producer = null;
                    texture.frameListener = null;
                    texture.errorListener = null;
                    Disposer.dispose(texture.handle);
                }
                return Unit.INSTANCE;
            }
            case 8: {
                FactoryBase factory = (ExoBuilder) target;
                Context context1 = (Context) argument;
                DataOptions c4 = (DataOptions) factory.options;
                DataOptions dopts2 = new DataOptions(context1);

                dopts2.mode = 1;

                return new CodecSelector(dopts2, c4);
            }
            case 9: {
                ((VideoSessionManager) target).getOrCreateSession((String) argument, true);
                return Unit.INSTANCE;
            }
            case 10: {
                SourceCheck check = (SourceCheck) target;
                RemoteSession session = (RemoteSession) argument;
                String sourceId = check.sourceId;

                if (sourceId != null) {
                    if (sourceId.length() > 0) {
                        List sources = session.rendererHolder.catalog.sources;

                        if (sources.isEmpty()) {
                            ErrorReporter.report(DrmErrorCode.SOURCE_MISSING, null);
                            return null;
                        }

                        boolean found = false;
                        Iterator iterator = sources.iterator();
                        while (iterator.hasNext()) {
                            if (Equality.areEqual(((SourceEntry) iterator.next()).id, sourceId)) {
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            ErrorReporter.report(DrmErrorCode.SOURCE_MISSING, null);
                            return null;
                        }
                    } else {
                        ErrorReporter.report(DrmErrorCode.EMPTY_ID, null);
                        return null;
                    }
                }

                Connection connection = session.connection;
                if (connection != null && connection.channel.isOpen()) {
                    return Unit.INSTANCE;
                }
                ErrorReporter.report(DrmErrorCode.NOT_CONNECTED, null);
                return null;
            }
            default: {
                TrackCheck check = (TrackCheck) target;
                RemoteSession session = (RemoteSession) argument;
                String trackId = check.trackId;
                if (trackId.length() > 0) {
                    List tracks = session.rendererHolder.catalog.tracks;
                    if (!tracks.isEmpty()) {
                        Iterator iterator = tracks.iterator();
                        while (iterator.hasNext()) {
                            if (Equality.areEqual(((SourceEntry) iterator.next()).id, trackId)) {
                                return Unit.INSTANCE;
                            }
                        }
                    }
                    ErrorReporter.report(DrmErrorCode.TRACK_MISSING, null);
                } else {
                    ErrorReporter.report(DrmErrorCode.EMPTY_ID, null);
                }
                return null;
            }
        }
    }

}
