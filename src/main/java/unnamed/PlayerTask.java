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
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;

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
                TypeDescriptor p = (TypeDescriptor) target;
                LookupKey k2 = (LookupKey) argument;
                Map linkedHashMap = new LinkedHashMap();
                DescriptorChecks.requireSameKey(k2, p);
                int count = p.count();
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
                                if (ObjectsUtil.isEqual(p.typeKind(), TypeKind.ENUM)) {
                                    b4 = "enum value";
                                } else {
                                    b4 = "property";
                                }

                                if (linkedHashMap.containsKey(element)) {
                                    throw new NameConflictException("The suggested name '" + element + "' for " + b4 + ' ' + p.nameAt(i) + " is already one of the names for " + b4 + ' ' + p.nameAt(((Number) MapUtil.getValue(linkedHashMap, element)).intValue()) + "" + p);
                                }

                                linkedHashMap.put(element, i);
                            }
                        }
                    }
                }

                Object obj3;

                if (linkedHashMap.isEmpty()) {
                    obj3 = EmptyMaps.EMPTY;
                } else {
                    obj3 = linkedHashMap;
                }
                return obj3;
            }
            case 1: {
                PatternHolder holder = (PatternHolder) target;
                String input = (String) argument;
                Matcher matcher = holder.pattern.matcher(input);
                return matcher.find(0) ? new lh1(matcher, input) : null;
            }
            case 2: {
                CompletableFuture future = (CompletableFuture) target;
                Cancelable cancelable = (Cancelable) argument;

                if (future.completeExceptionally(new CancelledException())) {
                    cancelable.cancel();
                }

                return vm2.a;
            }
            case 3: {
                StreamPlayer player0 = (StreamPlayer) target;
                SourceList state = (SourceList) argument;
                DecoderState decoder = player0.decoderConfig;
                decoder.pending = new ResetSignal();
                PlaybackController requireSession = player0.requireSession();

                boolean live = requireSession.isLive;
                requireSession.lastKnownPositionMs = !live ? state.positionMs : 0L;
                requireSession.resumeAtLiveEdge = live || state.atLiveEdge;

                double pbs = state.speed;
                BandwidthState be = requireSession.bandwidthEstimator;
                be.lastEstimate = null;
                be.sampleCount = null;
                be.bytesTotal = null;
                requireSession.playbackSpeed = (float) pbs;
                requireSession.applySpeedLimit();

                dk0 exoPlayer0 = requireSession.player;

                if (exoPlayer0 == null) {
                    ObjectsUtil.throwUninitialized("exoPlayer");
                    throw null;
                }

                float ps = requireSession.playbackSpeed;
                exoPlayer0.V();
                PlaybackParams pbp = exoPlayer0.c0.o;
                exoPlayer0.L(new PlaybackParams(ps, pbp.pitch));
                double vol = state.volume;
                dk0 exo = requireSession.player;

                if (exo == null) {
                    ObjectsUtil.throwUninitialized("exoPlayer");
                    throw null;
                }

                exo.O((float) vol);

                String mediaUri = state.itemUri;
                MediaItem item;

                if (mediaUri != null) {
                    item = new MediaItem(mediaUri, requireSession.mediaContext);
                } else {
                    item = null;
                }

                requireSession.pendingSource = item;
                requireSession.analyticsCollector.setMediaItem(item);
                requireSession.trackOverride = state.trackOverride;
                ListenerSlot networkCache = requireSession.networkCache;

                if (networkCache != null) {
                    String tk1 = state.cacheKey;
                    if ((String) networkCache.key == null || tk1 == null || ObjectsUtil.isEqual((String) networkCache.key, tk1)) {
                        if (tk1 != null) {
                            networkCache.key = tk1;
                        }
                    } else {
                        ListenerSlot.reset();
                        throw null;
                    }
                }

                requireSession.applyLatencyBounds(new BatchValues(state.minLatency, state.targetLatency, state.maxLatency));
                requireSession.focusManager.request(state.playWhenReady ? PlayIntent.USER_PLAY : PlayIntent.USER_PAUSE);
                requireSession.scheduleReconnect();
                requireSession.startPlayback();

                return player0.decoderConfig.pending;
            }
            case 4: {
                StreamPlayer owner = (StreamPlayer) target;
                OpenRequest openRequest = (OpenRequest) argument;

                TimerState timer = owner.timer = new TimerState(owner.context, owner.sessionRef != null);

                SessionRef shandle = owner.sessionRef;

                SessionManager drmSession;

                if (shandle != null) {
                    DrmConfig drmConfig2 = (DrmConfig) shandle.drmConfig;
                    drmSession = new SessionManager(drmConfig2, shandle.keyService, shandle.sessionId, (CleanupTask) shandle.cleanup);
                } else {
                    drmSession = null;
                }

                owner.mediaSource = drmSession;
                MediaRequest requestInfo = owner.requestInfo;
                PlayerParams params = owner.params;
                owner.playbackController = new PlaybackController(owner.context, owner.config, requestInfo, params,
                        MediaUtil.create(requestInfo, params, owner.extra), openRequest.renderer,
                        new OutputSurfaces(timer, owner.textureSource),
                        new ReceiveReference(1, owner, StreamPlayer.class, "receive",
                                "receive(Ldev/beltezo/yl_player_android/YlEngineEvent;)V", 0, 9),
                        owner.listener,
                        new ResetReference(0, owner.decoderConfig, DecoderState.class, "resetForEpoch", "resetForEpoch()V", 0, 5),
                        owner.mediaSource, owner.frameSink);
                PlaybackController session = owner.requireSession();
                SurfaceHolderState surfaceHolder = session.surfaceHolder;
                AnalyticsCollector collector = session.analyticsCollector;
                MediaSettings settings = session.mediaSettings;
                Context context = session.context;
                ListenerSlot networkCache = session.networkCache;
                DrmSettings drm = session.drmConfig;

                // Protected content is only played through secure DASH outputs
                if (drm != null && (!((TimerState) session.outputs.config).secure || session.mediaRequest.format != MediaFormatKind.DASH)) {
                    ErrorReporter.report(DrmErrorCode.DRM_UNSUPPORTED, null);
                    return null;
                }

                ListenerSlot previousSlot = collector.listenerSlot;

                if (previousSlot != null) {
                    previousSlot.listener = null;
                }

                collector.listenerSlot = networkCache;

                if (networkCache != null) {
                    networkCache.listener = new SwitchingTask(4, collector);
                }

                ((SessionEvents) surfaceHolder.sink).listenerSlot = networkCache;

                ExoBuilder builder = new ExoBuilder(context, surfaceHolder);

                builder.frameCallback = new ControllerCallback(session, 1);
                builder.cacheEnabled = networkCache != null && settings.mode != ConstraintKind.CONSTRAINED;
                CachePolicy cachePolicy = session.cachePolicy;

                builder.cachePolicy = networkCache == null ? null : cachePolicy;
                boolean a4;
                if (drm == null && networkCache == null && settings.allowWorkaround) {
                    int d8 = settings.deviceInfo.sdkInt;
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
                if (drm == null && networkCache == null && settings.allowWorkaround && settings.mode == ConstraintKind.CONSTRAINED) {
                    a7 = true;
                } else {
                    a7 = false;
                }

                builder.constrainedMode = a7;
                boolean preload = session.preloadEnabled;
                builder.preloadEnabled = preload;

                if (preload) {
                    builder.preloadCallback = new ControllerCallback(session, 2);
                }

                builder.clearContent = drm == null;

                BufferConfig bufferConfig2 = session.bufferConfig;

                if (bufferConfig2 == null) {
                    bufferConfig2 = new BufferConfig(session.minBufferMs, session.maxBufferMs);
                }

                builder.bufferConfig = bufferConfig2;

                PlayerBuilder cfg = new PlayerBuilder(context, builder);

                Looper looper = session.handler.getLooper();
                CoroutineLauncher.checkState(!cfg.built);
                cfg.looper = looper;
                CoroutineLauncher.checkState(!cfg.built);
                cfg.analyticsSupplier = new FunctionWrapper(1, collector);
                SelectionState selection = session.selection;
                CoroutineLauncher.checkState(!cfg.built);
                cfg.selectorSupplier = new FunctionWrapper(2, selection);
                CoroutineLauncher.checkState(!cfg.built);
                cfg.built = true;
                dk0 exoPlayer = new dk0(cfg);

                session.player = exoPlayer;
                exoPlayer.m.a(session);

                dk0 p10 = session.player;

                if (p10 == null) {
                    ObjectsUtil.throwUninitialized("exoPlayer");
                    throw null;
                }

                Observers p11 = p10.r;
                p11.listeners.add(session);
                dk0 p12 = session.player;

                if (p12 == null) {
                    ObjectsUtil.throwUninitialized("exoPlayer");
                    throw null;
                }

                p12.I(true);
                dk0 p13 = session.player;

                if (p13 == null) {
                    ObjectsUtil.throwUninitialized("exoPlayer");
                    throw null;
                }

                p13.H(new Changes(3, 0, 1));
                dk0 p14 = session.player;

                if (p14 == null) {
                    ObjectsUtil.throwUninitialized("exoPlayer");
                    throw null;
                }

                p14.V();
                if (!p14.a0) {
                    p14.x.h();
                }

                dk0 p15 = session.player;

                if (p15 == null) {
                    ObjectsUtil.throwUninitialized("exoPlayer");
                    throw null;
                }

                PlayerFlags p16 = p15.z;
                PlayerFlags p17 = p15.y;
                p15.V();

                if (!p17.enabled) {
                    p17.enabled = true;
                    p17.refresh(true, p17.held);
                }

                if (!p16.enabled) {
                    p16.enabled = true;
                    p16.update(true, p16.held);
                }

                session.publishState();
                OutputSurfaces outputs = session.outputs;
                long epoch = session.epoch;

                if (epoch == epoch) {
                    TimerState holder = (TimerState) outputs.secureHolder;
                    Surface surface9;

                    if (holder != null) {
                        surface9 = (SecureSurface) holder.surface;
                    } else {
                        surface9 = (Surface) outputs.surface;
                    }

                    if (surface9 != null) {
                        session.attachSurface(surface9);
                        outputs.attached = surface9;
                    }
                }

                PlaybackController opened = owner.requireSession();
                BandwidthState p1 = opened.bandwidthEstimator;
                p1.pendingSample = null;
                p1.sampleIndex = 0;
                p1.filledSamples = 0;
                p1.totalSamples = 0;
                p1.lastEstimate = null;
                p1.sampleCount = null;
                p1.bytesTotal = null;
                FrameStats st = opened.frameStats;
                st.lastFrame = null;
                st.droppedFrames = 0;
                st.renderedFrames = 0;
                st.window = new RollingWindow();
                String a2 = opened.mediaRequest.url;
                long nextEpoch = opened.epoch + 1L;
                opened.sessionId = opened.counters.sessionCount += 1L;
                ClippingBuilder clipping = new ClippingBuilder(2);
                new DrmBuilder();

                List list3 = Collections.EMPTY_LIST;
                HeaderMap headers = HeaderMaps.EMPTY;
                FrozenList emptyList = FrozenList.EMPTY;
                ItemMetadata metadata = ItemMetadata.EMPTY;
                String mediaId = opened.identity.mediaId;

                Long l;

                if (opened.isLive) {
                    l = Long.valueOf(opened.sessionId);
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

                LiveSettingsBuilder liveBuilder = new LiveSettingsBuilder();
                liveBuilder.minSpeed = 1.0F;
                liveBuilder.maxSpeed = 1.0F;

                LiveSettingsBuilder liveSettings = new LiveSettings(liveBuilder).buildUpon();

                LocalSettings local;

                if (parse != null) {
                    local = new LocalSettings(parse, mime, null, list3, emptyList, l, -9223372036854775807L);
                } else {
                    local = null;
                }

                ClippingSettings clippingSettings = new ClippingSettings(clipping);

                PlaylistItem mediaItem = new PlaylistItem(mediaId, clippingSettings, local, new LiveSettings(liveSettings), RequestMeta.EMPTY, metadata);

                MediaSourceHandle source = opened.sourceFactory.create(opened.context, mediaItem, opened.preloadEnabled);

                opened.releaseSource();
                opened.stallTimer.reset();
                opened.completed = false;

                opened.epoch = nextEpoch;

                OutputSurfaces outputs2 = opened.outputs;

                if (nextEpoch == nextEpoch) {
                    TimerState holder2 = (TimerState) outputs2.secureHolder;
                    Surface st2;
                    if (holder2 != null) {
                        st2 = (SecureSurface) holder2.surface;
                    } else {
                        st2 = (Surface) outputs2.surface;
                    }

                    if (st2 != null) {
                        opened.attachSurface(st2);
                        outputs2.attached = st2;
                    }
                }

                opened.handler.removeCallbacks(opened.tickRunnable);

                opened.handler.post(opened.tickRunnable);

                opened.stalled = false;

                MediaRequest request = opened.mediaRequest;
                opened.isNetworkStream = request.origin == SourceKind.NETWORK && source instanceof NetworkSource;
                opened.liveLike = opened.isLive || request.kind == StreamKind.LIVE;

                opened.firstLoad = true;

                opened.lastKnownPositionMs = 0L;

                opened.resumeAtLiveEdge = false;

                StatsTracker tracker = opened.statsTracker;

                long l11 = SystemClock.elapsedRealtime();
                boolean trackStartup = opened.trackStartup;
                Long l13;

                if (trackStartup) {
                    l13 = Long.valueOf(0L);
                } else {
                    l13 = null;
                }

                tracker.stats = new PlaybackStats(null, null, l13, null, 7167);
                tracker.startedAt = l11;
                tracker.lastSample = null;
                opened.buffering = false;
                opened.seeking = false;
                opened.retryCount = 0;
                opened.bufferedMs = 0L;
                opened.lastError = null;
                opened.videoWidth = 0;
                opened.videoHeight = 0;
                opened.videoRotation = 0;
                opened.videoFormat = null;

                opened.audioBitrate = 0;
                opened.audioFormat = null;

                opened.audioTrack = null;
                EmptyTags emptyTags = EmptyTags.EMPTY;
                opened.tags = emptyTags;
                int rotation = opened.outputs.rotation;
                RetryState retry = opened.retryState;
                retry.attempts = 0;
                retry.pending = null;
                retry.lastFailure = null;
                opened.pendingSeek = null;
                opened.lastProgressMs = 0L;

                opened.pendingSource = null;
                opened.analyticsCollector.setMediaItem(null);
                opened.textTracks = emptyTags;

                opened.subtitle = null;
                opened.audioTracks = emptyTags;

                opened.trackOverride = new TrackOverride(null, 7);
                opened.analyticsCollector.n = null;

                opened.pendingError = null;

                opened.resumeJob = null;

                opened.seekJob = null;

                opened.surfaceHolder.reset();
                opened.observers.clear();
                Integer i9;

                if (opened.options.limits.maxWidth != null) {
                    Long ll99 = opened.options.limits.maxWidth;
                    i9 = (int) (long) ll99;
                } else {
                    i9 = null;
                }

                Integer it2;

                if (opened.options.limits.maxHeight != null) {
                    Long ll100 = opened.options.limits.maxHeight;
                    it2 = (int) (long) ll100;
                } else {
                    it2 = null;
                }

                Integer it3;

                if (opened.options.limits.maxBitrate != null) {
                    Long it1 = opened.options.limits.maxBitrate;
                    it3 = (int) (long) it1;
                } else {
                    it3 = null;
                }

                opened.limits = new VideoLimits(i9, it2, it3);

                opened.publishState();
                opened.state = "opening";
                dk0 p31 = opened.player;

                if (p31 == null) {
                    ObjectsUtil.throwUninitialized("exoPlayer");
                    throw null;
                }

                p31.P();
                dk0 p32 = opened.player;

                if (p32 == null) {
                    ObjectsUtil.throwUninitialized("exoPlayer");
                    throw null;
                }

                p32.E(0, Integer.MAX_VALUE);
                Long c32 = opened.options.startPositionMs;
                long l2;
                if (c32 != null) {
                    l2 = c32.longValue();
                } else {
                    l2 = 0L;
                }

                SelectionState selectionState = opened.selection;
                MediaSettings e = opened.mediaSettings;
                ConstraintKind b5 = e.mode;
                DeviceProfile profile = opened.deviceProfile;
                UserPreferences preferences = opened.preferences;
                SelectionParams nv = SelectionParamsFactory.build(b5, profile, new TrackPreferences(preferences.language, null, null, null), e.deviceInfo.lowEnd);

                synchronized (selectionState) {
                    selectionState.params = nv;
                    selectionState.dirty = false;
                    selectionState.appliedParams = nv;
                    selectionState.selector.apply(nv.overrides);
                }

                dk0 p24 = opened.player;

                if (p24 == null) {
                    ObjectsUtil.throwUninitialized("exoPlayer");
                    throw null;
                }

                p24.V();
                List p72 = Collections.singletonList(source);
                p24.V();
                p24.J(p72, 0, l2, false);
                opened.focusManager.request(PlayIntent.USER_PAUSE);
                opened.scheduleReconnect();

                dk0 p25 = opened.player;

                if (p25 == null) {
                    ObjectsUtil.throwUninitialized("exoPlayer");
                    throw null;
                }

                p25.K(false);
                opened.startPolling();
                return vm2.a;
            }
            case 5: {
                StreamPlayer owner = (StreamPlayer) target;
                BatchValues bounds = (BatchValues) argument;
                owner.requireSession().applyLatencyBounds(bounds);
                return vm2.a;
            }
            case 6: {
                StreamPlayer owner = (StreamPlayer) target;
                StateChange change = (StateChange) argument;
                if (!owner.disposed) {
                    EventCallback callback = owner.callback;
                    if (callback != null) {
                        callback.onEvent(owner.config, change);
                    }
                }
                return vm2.a;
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
                return vm2.a;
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
                return vm2.a;
            }
            case 10: {
                SourceCheck check = (SourceCheck) target;
                Session session = (Session) argument;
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
                            if (ObjectsUtil.isEqual(((SourceEntry) iterator.next()).id, sourceId)) {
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
                    return vm2.a;
                }
                ErrorReporter.report(DrmErrorCode.NOT_CONNECTED, null);
                return null;
            }
            default: {
                TrackCheck check = (TrackCheck) target;
                Session session = (Session) argument;
                String trackId = check.trackId;
                if (trackId.length() > 0) {
                    List tracks = session.rendererHolder.catalog.tracks;
                    if (!tracks.isEmpty()) {
                        Iterator iterator = tracks.iterator();
                        while (iterator.hasNext()) {
                            if (ObjectsUtil.isEqual(((SourceEntry) iterator.next()).id, trackId)) {
                                return vm2.a;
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
