/*
 * Packs many small actions behind one Action.call(): the kind fixed at construction picks a
 * branch, which casts target and argument to the types it needs. The branches collect alias names
 * into a name-to-index map, run a regex search, cancel a future, apply a saved state to a playback
 * session, open a new session with its player and media source, push video limits, forward changes
 * to a callback, release a texture entry, build a codec selector, create a video session, and
 * check a remote session's source or track id and connection. The open branch configures the
 * player in a fixed order and leaves it paused. The id and connection checks report an error code
 * and return null when they fail.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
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
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class PlayerTask implements Action {
    /**
     * Picks the branch that call() runs: 0 to 10 each have a case, and every other value runs the
     * track-id check at the end.
     */
    public final int kind;
    /**
     * Receiver and input of the chosen action; their real types depend on kind and are only cast
     * inside call(), so a wrong pairing fails there with ClassCastException.
     */
    public final Object target;
    public final Object argument;

    public PlayerTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                FieldLayout layout = (FieldLayout) target;
                Codec codec = (Codec) argument;
                // Maps every alias name to the index of the element that declared it, kept in
                // first-seen order.
                Map indexByName = new LinkedHashMap();
                MediaUtil.requireSameKey(codec, layout);
                int count = layout.elementCount();
                for (int i = 0; i < count; i++) {
                    Iterable annotations = layout.annotationsAt(i);

                    List<Object> aliases = new ArrayList<>();

                    for (Object annotation : annotations) {
                        if (annotation instanceof NameAlias) {
                            aliases.add(annotation);
                        }
                    }

                    // singleOrNull gives null both when an element has no NameAlias and when it
                    // has more than one, so such an element adds no names.
                    NameAlias alias = (NameAlias) CollectionsKt.singleOrNull(aliases);

                    if (alias != null) {
                        String[] names = alias.names();
                        if (names != null) {
                            for (String name : names) {
                                String kindName;
                                // The kind name only shapes the error message: "enum value" for
                                // enum layouts, "property" otherwise.
                                if (Intrinsics.areEqual(layout.kind(), TypeKind.ENUM)) {
                                    kindName = "enum value";
                                } else {
                                    kindName = "property";
                                }

                                // A name may be claimed once across all elements, and also once
                                // within a single alias. E.g. if element 0 lists "id" and element
                                // 3 also lists "id", this check fails for element 3 and the
                                // message names both elements, the earlier index coming from the
                                // map.
                                if (indexByName.containsKey(name)) {
                                    throw new NameConflictException("The suggested name '" + name + "' for " + kindName + ' ' + layout.nameAt(i) + " is already one of the names for " + kindName + ' ' + layout.nameAt(((Number) MapsKt.getValue(indexByName, name)).intValue()) + "" + layout);
                                }

                                indexByName.put(name, i);
                            }
                        }
                    }
                }

                Object result;

                // When no element has aliases, the shared empty map is returned rather than the
                // empty LinkedHashMap.
                if (indexByName.isEmpty()) {
                    result = MapsKt.emptyMap();
                } else {
                    result = indexByName;
                }
                return result;
            }
            case 1: {
                String input = (String) argument;
                // Searches from index 0 and returns the first match, or null when nothing matches.
                return ((Regex) target).find(input, 0);
            }
            case 2: {
                CompletableFuture future = (CompletableFuture) target;
                Cancelable cancelable = (Cancelable) argument;

                // completeExceptionally is true only for the call that actually completes the
                // future, so the cancelable is cancelled at most once, and not at all if the
                // future had already finished.
                if (future.completeExceptionally(new CancellationException())) {
                    cancelable.cancel();
                }

                return Unit.INSTANCE;
            }
            case 3: {
                StreamPlayer player = (StreamPlayer) target;
                SourceList state = (SourceList) argument;
                DecoderState decoder = player.getDecoderState();
                // A new ResetSignal is installed first; the branch returns whatever the decoder
                // state's pending field holds after all the steps below.
                decoder.pending = new ResetSignal();
                PlaybackController session = player.requireSession();

                boolean live = session.isRtmp;
                // RTMP sessions drop the saved position and resume at the live edge; other
                // sessions keep the saved position and go to the live edge only when the state has
                // a seek pending.
                session.lastKnownPositionMs = !live ? state.getPosition() : 0L;
                session.resumeAtLiveEdge = live || state.getSeekPending();

                double rate = state.getRate();
                StatsProvider stats = session.statsProvider;
                // The last stats sample, its time and bitrate are cleared before the new speed is
                // stored and updateTunneling is called.
                stats.lastSample = null;
                stats.sampleTimeMs = null;
                stats.bitrateBps = null;
                session.playbackSpeed = (float) rate;
                session.updateTunneling();

                MediaPlayer speedPlayer = session.exoPlayer;

                if (speedPlayer == null) {
                    // exoPlayer is a late-initialized property: an unset one throws the
                    // uninitialized-property error here, and the following throw null is never
                    // reached.
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }

                float speed = session.playbackSpeed;
                speedPlayer.verifyApplicationThread();
                PlaybackSpeedParams current = speedPlayer.playbackInfo.playbackParameters;
                // Only the speed changes; the pitch is copied from the current playback
                // parameters.
                speedPlayer.setPlaybackParameters(new PlaybackSpeedParams(speed, current.pitch));
                double volume = state.getVolume();
                MediaPlayer volumePlayer = session.exoPlayer;

                if (volumePlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }

                volumePlayer.setVolume((float) volume);

                String mediaUri = state.getDecoderName();
                MediaRequestState item;

                // A null decoder name stores no pending source and clears the track selector's
                // override.
                if (mediaUri != null) {
                    item = new MediaRequestState(mediaUri, session.isDashMedia);
                } else {
                    item = null;
                }

                session.pendingSource = item;
                session.trackSelector.setTrackOverride(item);
                session.selectionState = state.trackOverride;
                NetworkCache networkCache = session.networkCache;

                if (networkCache != null) {
                    String cacheKey = state.cacheKey;
                    // The cache key may be set once. Stored null with incoming "a" stores "a";
                    // stored "a" with incoming "a" or null keeps "a"; stored "a" with incoming "b"
                    // fails with IllegalStateException("Check failed.").
                    if ((String) networkCache.store == null || cacheKey == null || Intrinsics.areEqual((String) networkCache.store, cacheKey)) {
                        if (cacheKey != null) {
                            networkCache.store = cacheKey;
                        }
                    } else {
                        Intrinsics.throwIllegalState("Check failed.");
                        throw null;
                    }
                }

                // Limits come from the state; kind 5 builds the same RangeBounds from its own
                // values.
                session.setVideoConstraints(new RangeBounds((Long) state.getWidthLimit(), (Long) state.getHeightLimit(), (Long) state.getBitrateLimit()));
                // A paused state sends USER_PAUSE to the focus manager, any other USER_PLAY,
                // before the player is checked and playback starts.
                session.focusManager.nextAction(!state.getPaused() ? FocusEvent.USER_PLAY : FocusEvent.USER_PAUSE);
                session.checkMediaPlayer();
                session.startPlayback();

                return player.getDecoderState().pending;
            }
            case 4: {
                StreamPlayer owner = (StreamPlayer) target;
                OpenRequest openRequest = (OpenRequest) argument;

                // A new surface slot replaces the owner's previous one; its second argument is
                // true only when a DRM filter is configured.
                SurfaceSlot timer = owner.surfaceSlot = new SurfaceSlot(owner.getContext(), owner.getDrmFilter() != null);

                CapabilityFilter sessionRef = owner.getDrmFilter();

                SessionManager drmSession;

                if (sessionRef != null) {
                    DrmConfig drmConfig = sessionRef.config;
                    // A session manager is built only from a DRM filter; without one, null is
                    // stored and handed to the controller.
                    drmSession = new SessionManager(drmConfig, sessionRef.useCbcs, sessionRef.timeoutMs, sessionRef.cleanup);
                } else {
                    drmSession = null;
                }

                owner.sessionManager = drmSession;
                MediaRequest requestInfo = owner.getMediaRequest();
                StreamOptions params = owner.getStreamOptions();
                // The controller is built with callbacks bound to the owner's receive method and
                // to the decoder state's resetForEpoch, plus a RetryPolicy created with true.
                owner.playbackController = new PlaybackController(owner.getContext(), owner.getTrackKey(), requestInfo, params,
                        MediaUtil.create(requestInfo, params, owner.getDefaults()), openRequest.renderer,
                        new SurfaceState(timer),
                        new EventListener(1, owner, StreamPlayer.class, "receive",
                                "receive(Ldev/beltezo/yl_player_android/YlEngineEvent;)V", 0, 9),
                        new RetryPolicy(true),
                        new CacheManager(0, owner.getDecoderState(), DecoderState.class, "resetForEpoch", "resetForEpoch()V", 0, 5),
                        owner.sessionManager, owner.getFrameSink());
                PlaybackController session = owner.requireSession();
                SessionRunner runner = session.sessionRunner;
                AdaptiveTrackSelector selector = session.trackSelector;
                DeviceCapability capability = session.deviceCapability;
                Context context = session.context;
                NetworkCache networkCache = session.networkCache;
                DrmSessionProvider drm = session.drmConfig;

                // Protected content is only played through secure DASH outputs
                if (drm != null && (!((SurfaceSlot) session.surfaceController.primarySlot).secure || session.mediaRequest.format != StreamFormat.DASH)) {
                    // Reached when DRM is set but the primary slot is not secure or the format is
                    // not DASH; the controller already exists but no player is built, and if raise
                    // returns, null is returned.
                    Failures.raise(DrmErrorCode.DRM_UNSUPPORTED, null);
                    return null;
                }

                // The previous network cache's listener is cleared before the new cache, possibly
                // null, is shared by the track selector and the session runner.
                NetworkCache previousSlot = selector.listenerSlot;

                if (previousSlot != null) {
                    previousSlot.listener = null;
                }

                selector.listenerSlot = networkCache;

                runner.listenerSlot = networkCache;

                // The app's renderers factory: its video output goes to the controller's session runner.
                ExoBuilder builder = new ExoBuilder(context, runner);

                builder.frameCallback = new ControllerHook(session, 1);
                // Caching needs a network cache and a device tier other than CONSTRAINED; the
                // buffer settings are passed only when a network cache exists.
                builder.cacheEnabled = networkCache != null && capability.tier != ConstraintMode.CONSTRAINED;
                BufferSettings cachePolicy = session.streamOptions.bufferSettings;

                builder.cachePolicy = networkCache == null ? null : cachePolicy;
                boolean decoderWorkaround;
                // The decoder workaround applies only to clear content without a network cache, on
                // a device with a workaround set, running from Android N up to but not including
                // Q.
                if (drm == null && networkCache == null && session.deviceWorkaround != null) {
                    int sdkInt = capability.hardware.sdkInt;
                    if (Build.VERSION_CODES.N <= sdkInt && sdkInt < Build.VERSION_CODES.Q) {
                        decoderWorkaround = true;
                    } else {
                        decoderWorkaround = false;
                    }
                } else {
                    decoderWorkaround = false;
                }

                builder.decoderWorkaround = decoderWorkaround;
                boolean constrainedMode;
                // Constrained mode has the same three preconditions as the decoder workaround and
                // additionally needs the CONSTRAINED tier.
                if (drm == null && networkCache == null && session.deviceWorkaround != null && capability.tier == ConstraintMode.CONSTRAINED) {
                    constrainedMode = true;
                } else {
                    constrainedMode = false;
                }

                builder.constrainedMode = constrainedMode;
                boolean preload = session.preloadEnabled;
                builder.preloadEnabled = preload;

                // The preload callback is installed only when preloading is enabled.
                if (preload) {
                    builder.preloadCallback = new ControllerHook(session, 2);
                }

                builder.clearContent = drm == null;
                builder.miTvAudioWorkaround = session.isMiTvAudioWorkaround;

                BufferConfig bufferConfig = session.bufferConfigValue;

                // Without a stored buffer config, one is built from the load tuner's default
                // minimum and maximum buffer times, with 0 as its second field.
                if (bufferConfig == null) {
                    bufferConfig = new BufferConfig(new BufferOptions(session.loadTuner.defaults.minBufferMs, session.loadTuner.defaults.maxBufferMs), 0L);
                }

                builder.bufferConfig = bufferConfig;

                // The engine (its stand-in) on the controller's looper, with its track selector and the factory's load control.
                EngineBuilder engineBuilder = new EngineBuilder(context, builder);

                Looper looper = session.mainHandler.getLooper();
                // Every setter is preceded by checkState(!built) and built is set only after the
                // last one, so each EngineBuilder can configure only one player.
                CoroutineLauncher.checkState(!engineBuilder.built);
                engineBuilder.looper = looper;
                CoroutineLauncher.checkState(!engineBuilder.built);
                // The analytics and selector suppliers both wrap the session's track selector.
                engineBuilder.analyticsSupplier = new FunctionWrapper(1, selector);
                AdaptiveTrackSelector selection = session.trackSelector;
                CoroutineLauncher.checkState(!engineBuilder.built);
                engineBuilder.selectorSupplier = new FunctionWrapper(2, selection);
                CoroutineLauncher.checkState(!engineBuilder.built);
                engineBuilder.built = true;
                MediaPlayer exoPlayer = new MediaPlayer(engineBuilder);

                session.exoPlayer = exoPlayer;
                // The session is registered as both an analytics listener and a player listener.
                exoPlayer.addAnalyticsListener(session);

                MediaPlayer listenerPlayer = session.exoPlayer;

                if (listenerPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }

                listenerPlayer.addListener(session);
                MediaPlayer noisyPlayer = session.exoPlayer;

                if (noisyPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }

                noisyPlayer.setHandleAudioBecomingNoisy(true);
                MediaPlayer attributesPlayer = session.exoPlayer;

                if (attributesPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }

                attributesPlayer.setAudioAttributes(new Changes(3, 0, 1));
                MediaPlayer lockPlayer = session.exoPlayer;

                if (lockPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }

                PlayerFlags wifiLock = lockPlayer.wifiLockManager;
                PlayerFlags wakeLock = lockPlayer.wakeLockManager;
                lockPlayer.verifyApplicationThread();

                // Wake and wifi locks are enabled only if not already enabled, each refreshed with
                // its current held state.
                if (!wakeLock.enabled) {
                    wakeLock.enabled = true;
                    wakeLock.refresh(true, wakeLock.held);
                }

                if (!wifiLock.enabled) {
                    wifiLock.enabled = true;
                    wifiLock.update(true, wifiLock.held);
                }

                session.publishState();
                SurfaceState outputs = session.surfaceController;
                long epoch = session.lastEpoch;

                if (epoch == epoch) {
                    // The pending slot's surface wins over the plain output surface; a non-null
                    // one is attached and recorded as the attached surface.
                    SurfaceSlot slot = (SurfaceSlot) outputs.pendingSlot;
                    Surface surface;

                    if (slot != null) {
                        surface = (PlaceholderSurface) slot.surface;
                    } else {
                        surface = (Surface) outputs.outputSurface;
                    }

                    if (surface != null) {
                        session.attachSurface(surface);
                        outputs.attachedSurface = surface;
                    }
                }

                PlaybackController opened = owner.requireSession();
                // Stats and frame counters restart for the new media item.
                StatsProvider stats = opened.statsProvider;
                stats.lastSample = null;
                stats.sampleTimeMs = null;
                stats.bitrateBps = null;
                FrameCounter frames = opened.frameCounter;
                frames.lastFrame = null;
                frames.dropped = 0;
                frames.rendered = 0;
                frames.window = new FrameWindow();
                String uriString = opened.mediaRequest.uri;
                // The next epoch is computed now but stored only after the session runner and
                // timeout watchdog are cancelled.
                long nextEpoch = opened.lastEpoch + 1L;
                // The retry generation is incremented and becomes the playback session id, e.g.
                // generation 4 gives id 5; for RTMP the same id also becomes the media item tag.
                opened.playbackSessionId = opened.retryPolicy.generation += 1L;
                ClippingConfigBuilder clipping = new ClippingConfigBuilder(2);
                new DefaultsProvider();

                List streamKeys = Collections.EMPTY_LIST;
                Map headers = Collections.EMPTY_MAP;
                ArrayBackedList subtitleConfigurations = ArrayBackedList.EMPTY;
                MediaMetadataInfo metadata = MediaMetadataInfo.EMPTY;
                String mediaId = opened.mediaSource.mediaId;

                Long tag;

                if (opened.isRtmp) {
                    tag = Long.valueOf(opened.playbackSessionId);
                } else {
                    tag = null;
                }

                Uri uri = Uri.parse(uriString);
                String mime;

                // The MIME type follows StreamFormat's declaration order: ordinals 5 and 8 give an
                // empty string, 0 and unlisted ordinals give null, so reordering that enum changes
                // the mapping.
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
                // The live speed range is pinned to exactly 1.0 for both minimum and maximum.
                liveBuilder.minSpeed = 1.0F;
                liveBuilder.maxSpeed = 1.0F;

                LiveConfigBuilder liveSettings = new LiveConfig(liveBuilder).buildUpon();

                LocalConfig local;

                if (uri != null) {
                    local = new LocalConfig(uri, mime, null, streamKeys, subtitleConfigurations, tag, -9223372036854775807L);
                } else {
                    local = null;
                }

                ClippingConfig clippingSettings = new ClippingConfig(clipping);

                MediaItemInfo mediaItem = new MediaItemInfo(mediaId, clippingSettings, local, new LiveConfig(liveSettings), metadata, RequestMetadataInfo.EMPTY);

                // The media source is built with the same preload flag the player builder
                // received.
                MediaSourceRef source = opened.mediaFactory.createMediaSource(opened.context, mediaItem, opened.preloadEnabled);

                // The old runner and watchdog are stopped and isStarted cleared before the new
                // epoch is stored.
                opened.sessionRunner.cancel();
                opened.timeoutWatchdog.cancel();
                opened.isStarted = false;

                opened.lastEpoch = nextEpoch;

                SurfaceState surfaces = opened.surfaceController;

                // The surface is attached again under the new epoch, by the same rule as above.
                if (nextEpoch == nextEpoch) {
                    SurfaceSlot slot = (SurfaceSlot) surfaces.pendingSlot;
                    Surface surface;
                    if (slot != null) {
                        surface = (PlaceholderSurface) slot.surface;
                    } else {
                        surface = (Surface) surfaces.outputSurface;
                    }

                    if (surface != null) {
                        opened.attachSurface(surface);
                        surfaces.attachedSurface = surface;
                    }
                }

                // Removing before posting leaves exactly one queued run of the position poller.
                opened.mainHandler.removeCallbacks(opened.positionPoller);

                opened.mainHandler.post(opened.positionPoller);

                opened.firstFrameRendered = false;

                MediaRequest request = opened.mediaRequest;
                // Behind-live-window retries apply only to network sources; RTMP and live streams
                // count as fully loaded from the start.
                opened.retryBehindLiveWindow = request.sourceKind == SourceKind.NETWORK;
                opened.hasFinishedLoading = opened.isRtmp || request.streamMode == StreamMode.LIVE;

                opened.tunnelingRequested = true;

                opened.lastKnownPositionMs = 0L;

                opened.resumeAtLiveEdge = false;

                PlayerStats tracker = opened.sessionMetrics;

                // elapsedRealtime keeps counting while the device is in deep sleep, so the start
                // time stays comparable across sleep.
                long now = SystemClock.elapsedRealtime();

                tracker.snapshot = MetricSnapshot.copy(new MetricSnapshot(), null, null, null, null, null, null, null, null, null, 0L,
                        null, null, 7167);
                tracker.startedAtMs = now;
                tracker.stallStartedAtMs = null;
                opened.isStarted = false;
                opened.hasPlayed = false;
                // Per-item playback, error, format and retry state is reset so nothing carries
                // over from the previous item.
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
                // Track override, track lists, subtitle choice, selection state and HLS
                // constraints are cleared before the new source loads.
                opened.trackSelector.setTrackOverride(null);
                opened.subtitleTracks = CollectionsKt.emptyList();

                opened.selectedSubtitle = null;
                opened.audioTracks = CollectionsKt.emptyList();
                opened.videoTracks = CollectionsKt.emptyList();

                opened.selectionState = new SelectionState(null, 7);
                opened.trackSelector.hlsConstraints = null;

                opened.pendingTracks.clear();
                Integer maxWidth;

                if (opened.streamOptions.limits.maxWidth != null) {
                    Long width = opened.streamOptions.limits.maxWidth;
                    // The cast keeps the low 32 bits, so a limit above Integer.MAX_VALUE wraps,
                    // e.g. 3000000000 becomes -1294967296; height and bitrate are narrowed the
                    // same way.
                    maxWidth = (int) (long) width;
                } else {
                    maxWidth = null;
                }

                Integer maxHeight;

                if (opened.streamOptions.limits.maxHeight != null) {
                    Long height = opened.streamOptions.limits.maxHeight;
                    maxHeight = (int) (long) height;
                } else {
                    maxHeight = null;
                }

                Integer maxBitrate;

                if (opened.streamOptions.limits.maxBitrate != null) {
                    Long bitrate = opened.streamOptions.limits.maxBitrate;
                    maxBitrate = (int) (long) bitrate;
                } else {
                    maxBitrate = null;
                }

                opened.videoLimits = new VideoLimits(maxWidth, maxHeight, maxBitrate);

                opened.publishState();
                opened.playbackState = "opening";
                MediaPlayer stopPlayer = opened.exoPlayer;

                if (stopPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }

                // The player is stopped and its whole playlist removed, since the range 0 to
                // Integer.MAX_VALUE covers every index.
                stopPlayer.stop();
                MediaPlayer clearPlayer = opened.exoPlayer;

                if (clearPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }

                clearPlayer.removeMediaItems(0, Integer.MAX_VALUE);
                Long startPosition = opened.streamOptions.startPositionMs;
                long startPositionMs;
                // A missing start position starts playback at 0 ms.
                if (startPosition != null) {
                    startPositionMs = startPosition.longValue();
                } else {
                    startPositionMs = 0L;
                }

                // Track limits are applied before the new source is set.
                opened.applyTrackLimits();

                MediaPlayer sourcePlayer = opened.exoPlayer;

                if (sourcePlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }

                sourcePlayer.verifyApplicationThread();
                List sources = Collections.singletonList(source);
                sourcePlayer.verifyApplicationThread();
                // The single source replaces the playlist at index 0 and starts at the chosen
                // position.
                sourcePlayer.setMediaSourcesInternal(sources, 0, startPositionMs, false);
                // Opening ends paused, with a USER_PAUSE focus event and playWhenReady false, so a
                // later call has to start playback; the position poller is then re-posted.
                opened.focusManager.nextAction(FocusEvent.USER_PAUSE);
                opened.checkMediaPlayer();

                MediaPlayer pausePlayer = opened.exoPlayer;

                if (pausePlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }

                pausePlayer.setPlayWhenReady(false);
                opened.mainHandler.removeCallbacks(opened.positionPoller);
                opened.mainHandler.post(opened.positionPoller);
                return Unit.INSTANCE;
            }
            case 5: {
                StreamPlayer owner = (StreamPlayer) target;
                BatchValues bounds = (BatchValues) argument;
                // Pushes only the new width, height and bitrate limits to the current session.
                owner.requireSession().setVideoConstraints(new RangeBounds((Long) bounds.getWidthLimit(), (Long) bounds.getHeightLimit(), (Long) bounds.getBitrateLimit()));
                return Unit.INSTANCE;
            }
            case 6: {
                StreamPlayer owner = (StreamPlayer) target;
                Object change = argument;
                // Changes are forwarded with the owner's track key only while the owner is not
                // stopped and has a callback.
                if (!owner.getStopped()) {
                    Listener callback = owner.getCallback();
                    if (callback != null) {
                        callback.invoke(owner.getTrackKey(), change);
                    }
                }
                return Unit.INSTANCE;
            }
            case 7: {
                TextureHolder holder = (TextureHolder) target;
                TextureRegistry.SurfaceTextureEntry entry = (TextureRegistry.SurfaceTextureEntry) argument;
                PluginHandler pluginHandler = (PluginHandler) holder.handler;
                long id = entry.id();
                // The entry is removed from the handler's map by texture id in every case; the
                // release steps run only for a found, unreleased entry.
                TextureEntry texture = (TextureEntry) ((LinkedHashMap) pluginHandler.target).remove(Long.valueOf(id));
                if (texture != null && !texture.released) {
                    Number lastValue = texture.lastValue;
                    if (lastValue != null) {
                        // The last value, if any, is published before release.
                        texture.publish(lastValue.intValue());
                    }

                    // released makes later release attempts skip this entry; surface, producer and
                    // listener references are dropped and the handle is disposed.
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
                Context context = (Context) argument;
                DataOptions options = (DataOptions) factory.options;
                // A fresh DataOptions for the given context, set to mode 1, is paired with the
                // factory's own options.
                DataOptions codecOptions = new DataOptions(context);

                codecOptions.mode = 1;

                return new CodecSelector(codecOptions, options);
            }
            // Ensures a video session exists for the given id, passing true to getOrCreateSession.
            case 9: {
                ((VideoSessionManager) target).getOrCreateSession((String) argument, true);
                return Unit.INSTANCE;
            }
            case 10: {
                SourceCheck check = (SourceCheck) target;
                RemoteSession session = (RemoteSession) argument;
                String sourceId = check.sourceId;

                // A null source id skips the source lookup; an empty one reports EMPTY_ID, and an
                // id missing from the catalog, or an empty catalog, reports SOURCE_MISSING.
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
                            if (Intrinsics.areEqual(((SourceEntry) iterator.next()).id, sourceId)) {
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
                // Succeeds only when a connection exists and its channel is open; e.g. a known
                // source id with a closed channel still reports NOT_CONNECTED and returns null.
                if (connection != null && connection.channel.isOpen()) {
                    return Unit.INSTANCE;
                }
                ErrorReporter.report(DrmErrorCode.NOT_CONNECTED, null);
                return null;
            }
            default: {
                // A track id is required: null throws NullPointerException at length(), empty
                // reports EMPTY_ID, and an id absent from the catalog reports TRACK_MISSING;
                // unlike the source check, the connection is not checked.
                TrackCheck check = (TrackCheck) target;
                RemoteSession session = (RemoteSession) argument;
                String trackId = check.trackId;
                if (trackId.length() > 0) {
                    List tracks = session.rendererHolder.catalog.tracks;
                    if (!tracks.isEmpty()) {
                        Iterator iterator = tracks.iterator();
                        while (iterator.hasNext()) {
                            if (Intrinsics.areEqual(((SourceEntry) iterator.next()).id, trackId)) {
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
