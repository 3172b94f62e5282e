package com.example.tvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import unnamed.*;

/** PlaybackController's jobs on the MediaPlayer stand-in, with HLS media served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackControllerTest {
    private static final String MASTER = "#EXTM3U\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"English\",LANGUAGE=\"en\",URI=\"en.m3u8\"\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Deutsch\",LANGUAGE=\"de\",URI=\"de.m3u8\"\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=3000000,RESOLUTION=1920x1080,CODECS=\"avc1.640028\"\nhi.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=1500000,RESOLUTION=1280x720,CODECS=\"avc1.64001f\"\nlo.m3u8\n";
    private final Map<String, Object> routes = new ConcurrentHashMap<>();
    private final List<YlEngineEvent> events = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<long[]> freezes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private volatile long liveShiftMs;
    private HttpServer server;
    private String base;
    private PlaybackController c;
    private MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Object route = path.startsWith("/live/") ? live(path) : routes.get(path);
            byte[] body = route instanceof String ? ((String) route).getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.sendResponseHeaders(route instanceof Integer ? (Integer) route : route == null ? 404 : 200,
                    body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        routes.put("/vod/master.m3u8", MASTER);
        for (String v : new String[]{"hi", "lo"}) {
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:4\n");
            for (int i = 0; i < 5; i++) {
                playlist.append("#EXTINF:4.0,\n").append(v).append(i).append(".ts\n");
                routes.put("/vod/" + v + i + ".ts", "segment " + v + i);
            }
            routes.put("/vod/" + v + ".m3u8", playlist.append("#EXT-X-ENDLIST\n").toString());
        }
        decoder("c2.vendor.avc.decoder", true, 1920, 1080);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * A live window of fifteen 2 s segments, moving with the clock (shifted by liveShiftMs, standing
     * still while the encoder is frozen); /live/master.m3u8 offers it in two qualities.
     */
    private Object live(String path) {
        if (path.endsWith(".ts")) {
            return "live segment";
        }
        if (path.endsWith("master.m3u8")) {
            return MASTER;
        }
        long now = SystemClock.elapsedRealtime();
        for (long[] freeze : freezes) {
            if (now >= freeze[0] && now < freeze[1]) {
                now = freeze[0];
            }
        }
        long last = (now + liveShiftMs + 60000L) / 2000L;
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:" + (last - 14) + "\n");
        for (long s = last - 14; s <= last; s++) {
            playlist.append("#EXTINF:2.0,\nseg").append(s).append(".ts\n");
        }
        return playlist.toString();
    }

    /** A decoder of AVC up to width x height. */
    private static void decoder(String name, boolean hardware, int width, int height) {
        MediaFormat avc = MediaFormat.createVideoFormat("video/avc", width, height);
        MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(avc).setIsEncoder(false).setColorFormats(new int[]{21}).build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsHardwareAccelerated(hardware)
                .setIsSoftwareOnly(!hardware).setCapabilities(caps).build());
    }

    public void receive(YlEngineEvent event) {
        events.add(event);
    }

    public void resetForEpoch() {
    }

    /** Builds the controller and its player and sets the item, as PlayerTask case 4 opens it for StreamPlayer. */
    private void open(String path, StreamFormat format, StreamMode mode, String decoders, String latency) {
        MediaRequest request = new MediaRequest(SourceKind.NETWORK, base + path, null, format, mode);
        c = new PlaybackController(context, new TrackKey("item-1"), request,
                new StreamOptions(new BufferSettings(BufferMode.UNBOUNDED), new RangeBounds(null, null, null), null),
                new PlayerSettings(decoders, new NetworkSettings(3, 8000L), latency), new Handler(Looper.getMainLooper()),
                new SurfaceState(new SurfaceSlot(context, false)), new EventListener(1, this, getClass(), "receive", "", 0, 9),
                new RetryPolicy(true), new CacheManager(0, this, getClass(), "resetForEpoch", "", 0, 5), null, null);
        player = new MediaPlayer(context, Looper.getMainLooper(), c.trackSelector, c.bufferConfigValue);
        c.exoPlayer = player;
        player.addAnalyticsListener(c);
        player.addListener(c);
        c.hasFinishedLoading = c.isRtmp || mode == StreamMode.LIVE;
        c.retryBehindLiveWindow = true;
        c.sessionMetrics.startedAtMs = SystemClock.elapsedRealtime();
        c.playbackSessionId = c.retryPolicy.generation += 1L;
        c.publishState();
        c.playbackState = "opening";
        MediaItemInfo item = new MediaItemInfo("item-1", new ClippingConfig(new ClippingConfigBuilder(2)),
                new LocalConfig(Uri.parse(base + path), "application/x-mpegURL", null, Collections.emptyList(), ArrayBackedList.EMPTY,
                        c.isRtmp ? (Object) c.playbackSessionId : null, -9223372036854775807L), new LiveConfig(new LiveConfigBuilder()), MediaMetadataInfo.EMPTY,
                RequestMetadataInfo.EMPTY);
        player.setMediaSourcesInternal(Collections.singletonList(c.mediaFactory.createMediaSource(context, item, false)), 0,
                mode == StreamMode.LIVE ? -9223372036854775807L : 0L, false);
        c.focusManager.nextAction(FocusEvent.USER_PAUSE);
        // As the load command (PlayerTask case 3) sets it for a live item that starts at the edge.
        c.resumeAtLiveEdge = mode == StreamMode.LIVE;
        // Without an output no frame is rendered, and the first-frame watchdog fails the item.
        c.setOutputSurface(surface(), new SurfaceInfo(0L, true));
    }

    /** Play, as the plug-in's play command does it. */
    private void play() {
        c.cancelRetryCallbacks();
        c.focusManager.nextAction(FocusEvent.USER_PLAY);
        if (!c.isPlaybackActive) {
            c.startPlayback();
        }
        player.setPlayWhenReady(true);
    }

    private void pause() {
        c.focusManager.nextAction(FocusEvent.USER_PAUSE);
        player.setPlayWhenReady(false);
    }

    private void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private PlaybackStateInfo last() {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i) instanceof PlaybackStateEvent) {
                return ((PlaybackStateEvent) events.get(i)).state;
            }
        }
        return null;
    }

    private List<PlaybackStateEnum> states() {
        List<PlaybackStateEnum> states = new ArrayList<>();
        for (YlEngineEvent e : events) {
            if (e instanceof PlaybackStateEvent) {
                PlaybackStateEnum s = ((PlaybackStateEvent) e).state.state;
                if (states.isEmpty() || states.get(states.size() - 1) != s) {
                    states.add(s);
                }
            }
        }
        return states;
    }

    private <T> List<T> of(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (YlEngineEvent e : events) {
            if (type.isInstance(e)) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    private static Surface surface() {
        return new Surface(new SurfaceTexture(1));
    }

    @Test
    public void playsAnHttpItemThroughOpeningReadyPlaying() {
        open("/vod/master.m3u8", StreamFormat.HLS, StreamMode.ON_DEMAND, "SYSTEM_DEFAULT", "stable");
        c.setOutputSurface(surface(), new SurfaceInfo(7L, true));
        c.startPlayback();
        run(1000);
        assertEquals("ready", c.playbackState);
        play();
        run(3000);
        assertEquals(List.of(PlaybackStateEnum.IDLE, PlaybackStateEnum.LOADING, PlaybackStateEnum.READY, PlaybackStateEnum.PLAYING),
                states());
        PlaybackStateInfo state = last();
        assertEquals(Long.valueOf(20000L), state.stats.duration);
        assertTrue(state.stats.position >= 2900L && state.stats.position <= 3100L);
        assertEquals("c2.vendor.avc.decoder", state.decoderName);
        assertEquals(DecoderKind.HARDWARE, state.decoderKind);
        assertNotNull(state.metrics.startupMs);
        assertEquals(state.stats.position, (long) state.metrics.periodPositionMs);
        assertEquals(1, of(FirstFrameEvent.class).size());
        assertEquals(7L, of(FirstFrameEvent.class).get(0).surface.textureId);
        assertEquals(2, state.videoTracks.size());
        assertEquals(Long.valueOf(3000000L), ((TrackSummary) state.videoTracks.get(0)).bitrate);
        c.setVideoConstraints(new RangeBounds(null, 720L, null));
        run(1000);
        assertEquals(Integer.valueOf(1500000), c.desiredHeight);
        run(20000);
        assertEquals("completed", c.playbackState);
    }

    @Test
    public void httpFlvFormatKeepsTheFlvLiveTypeWhateverThePath() {
        open("/live/stream", StreamFormat.HTTP_FLV, StreamMode.LIVE, "SYSTEM_DEFAULT", "stable");
        assertEquals(SourceType.HTTP_FLV_LIVE, c.streamType);
    }

    @Test
    public void pausesResumesSeeksStopsAndReleases() {
        open("/vod/master.m3u8", StreamFormat.HLS, StreamMode.ON_DEMAND, "SYSTEM_DEFAULT", "stable");
        play();
        run(2000);
        pause();
        run(1000);
        assertEquals("paused", c.playbackState);
        long at = player.getCurrentPosition();
        run(2000);
        assertEquals(at, player.getCurrentPosition());
        play();
        run(1000);
        assertEquals("playing", c.playbackState);
        player.seekTo(0, 12000L, false);
        run(1000);
        long position = c.buildStatsSnapshot().position;
        assertTrue(position >= 12800L && position <= 13100L);
        c.stopPlayback();
        assertEquals("paused", c.playbackState);
        assertEquals(1, player.getPlaybackState());
        long saved = c.lastKnownPositionMs;
        assertTrue(saved >= 12900L);
        c.startPlayback();
        run(1000);
        assertTrue(player.getCurrentPosition() >= saved);
        assertTrue(c.release());
        assertTrue(c.isDisposed);
        int published = events.size();
        run(2000);
        assertEquals(published, events.size());
    }

    @Test
    public void httpAndHostFailuresEndInErrorsWithTheirCodes() {
        routes.put("/vod/master.m3u8", 403);
        open("/vod/master.m3u8", StreamFormat.HLS, StreamMode.ON_DEMAND, "SYSTEM_DEFAULT", "stable");
        play();
        run(500);
        assertEquals(DrmErrorCode.ACCESS_FORBIDDEN, c.lastErrorCode);
        assertEquals(2004, c.lastError.errorCode);
        assertEquals(PlaybackStateEnum.FAILED, last().state);
        events.clear();
        routes.put("/vod/master.m3u8", MASTER);
        routes.put("/vod/hi2.ts", 500);
        open("/vod/master.m3u8", StreamFormat.HLS, StreamMode.ON_DEMAND, "SYSTEM_DEFAULT", "stable");
        play();
        run(2000);
        assertEquals(DrmErrorCode.NETWORK_FAILURE, c.lastErrorCode);
        assertTrue(of(RetryEvent.class).isEmpty());
        base = "http://no-such-host.invalid";
        open("/vod/master.m3u8", StreamFormat.HLS, StreamMode.ON_DEMAND, "SYSTEM_DEFAULT", "stable");
        play();
        run(500);
        assertEquals(DrmErrorCode.HOST_UNRESOLVED, c.lastErrorCode);
        assertEquals("error", c.playbackState);
    }

    @Test
    public void behindLiveWindowRestartsAtTheEdgeUntilRetriesRunOut() {
        open("/live/v.m3u8", StreamFormat.HLS, StreamMode.LIVE, "SYSTEM_DEFAULT", "stable");
        play();
        run(5000);
        assertEquals("playing", c.playbackState);
        for (int attempt = 1; attempt <= 3; attempt++) {
            liveShiftMs += 60000L;
            run(3000);
            assertEquals(attempt, of(RetryEvent.class).size());
            assertEquals(attempt, of(RetryEvent.class).get(attempt - 1).attempt);
            assertEquals("playing", c.playbackState);
        }
        liveShiftMs += 60000L;
        run(3000);
        assertEquals(3, of(RetryEvent.class).size());
        assertEquals(1002, c.lastError.errorCode);
        assertEquals(PlaybackStateEnum.FAILED, last().state);
    }

    @Test
    public void lowLatencyLiveSpeedsUpThenJumpsToTheEdge() {
        open("/live/v.m3u8", StreamFormat.HLS, StreamMode.LIVE, "SYSTEM_DEFAULT", "lowLatency");
        play();
        run(3000);
        assertEquals(LatencyMode.LOW_LATENCY, c.latencyMode);
        assertEquals(1.03F, player.playbackInfo.playbackParameters.speed, 0.0F);
        long offset = c.getLivePositionMs();
        run(30000);
        assertTrue(c.getLivePositionMs() < offset);
        pause();
        run(10000);
        play();
        run(500);
        assertTrue(c.getLivePositionMs() > 9000L);
        run(1500);
        assertTrue(c.getLivePositionMs() < 9000L);
        assertNotNull(c.stallDetector.lastLiveSeekMs);
    }

    @Test
    public void twoBadThirtySecondWindowsStepQualityDown() {
        open("/live/master.m3u8", StreamFormat.HLS, StreamMode.LIVE, "SYSTEM_DEFAULT", "stable");
        long t0 = SystemClock.elapsedRealtime();
        freezes.add(new long[]{t0 + 5000L, t0 + 16000L});
        freezes.add(new long[]{t0 + 33000L, t0 + 50000L});
        play();
        run(32000);
        assertTrue(c.stallCount >= 1);
        assertEquals(1, c.stallDetector.strikes);
        assertEquals(Integer.valueOf(3000000), c.desiredHeight);
        run(31000);
        assertEquals(Integer.valueOf(1500000), c.preferredHeight);
        assertEquals(Integer.valueOf(1500000), c.desiredHeight);
        assertEquals("playing", c.playbackState);
        assertTrue(of(ErrorEvent.class).isEmpty());
    }

    @Test
    public void decoderErrorStepsQualityDownOnce() {
        ShadowMediaCodecList.reset();
        decoder("c2.vendor.avc.decoder", true, 1280, 720);
        open("/vod/master.m3u8", StreamFormat.HLS, StreamMode.ON_DEMAND, "SYSTEM_DEFAULT", "stable");
        play();
        run(2000);
        assertEquals(1, c.trackFallbackCount);
        assertEquals(Integer.valueOf(1500000), c.desiredHeight);
        assertEquals("playing", c.playbackState);
        assertTrue(of(ErrorEvent.class).isEmpty());
        ShadowMediaCodecList.reset();
        decoder("c2.vendor.avc.decoder", true, 640, 360);
        open("/vod/master.m3u8", StreamFormat.HLS, StreamMode.ON_DEMAND, "SYSTEM_DEFAULT", "stable");
        play();
        run(2000);
        assertEquals(DrmErrorCode.DECODER_UNAVAILABLE, c.lastErrorCode);
        assertEquals(1, c.trackFallbackCount);
    }

    @Test
    public void placeholderSurfaceUntilTheHardwareDecoderThenOutputSwaps() {
        open("/vod/master.m3u8", StreamFormat.HLS, StreamMode.ON_DEMAND, "HARDWARE_REQUIRED", "stable");
        Surface output = surface();
        c.setOutputSurface(output, new SurfaceInfo(1L, true));
        assertSame(output, player.surface);
        play();
        assertTrue(player.surface instanceof PlaceholderSurface);
        run(1000);
        assertSame(output, player.surface);
        assertFalse(c.placeholderActive);
        assertEquals(1L, of(FirstFrameEvent.class).get(0).surface.textureId);
        Surface second = surface();
        c.setOutputSurface(second, new SurfaceInfo(2L, true));
        run(500);
        assertSame(second, player.surface);
        assertEquals(2L, of(FirstFrameEvent.class).get(1).surface.textureId);
        ShadowMediaCodecList.reset();
        decoder("c2.android.avc.decoder", false, 1920, 1080);
        open("/vod/master.m3u8", StreamFormat.HLS, StreamMode.ON_DEMAND, "HARDWARE_REQUIRED", "stable");
        play();
        run(1000);
        assertEquals(DrmErrorCode.DECODER_UNAVAILABLE, c.lastErrorCode);
    }

    @Test
    public void outputSwapRestartsADecoderThatCannotSwitchSurfaces() {
        ShadowMediaCodecList.reset();
        decoder("OMX.vendor.avc.decoder", true, 1920, 1080);
        open("/vod/master.m3u8", StreamFormat.HLS, StreamMode.ON_DEMAND, "SYSTEM_DEFAULT", "stable");
        play();
        run(2000);
        long at = player.getCurrentPosition();
        Surface next = surface();
        c.setOutputSurface(next, new SurfaceInfo(3L, true));
        assertEquals(2, player.getPlaybackState());
        run(1000);
        assertEquals("playing", c.playbackState);
        assertSame(next, player.surface);
        assertTrue(player.getCurrentPosition() >= at);
    }

    @Test
    public void selectsAnAudioTrackByIdAndRefusesAnUnknownOne() {
        open("/vod/master.m3u8", StreamFormat.HLS, StreamMode.ON_DEMAND, "SYSTEM_DEFAULT", "stable");
        play();
        run(1000);
        List<?> audio = last().audioTracks;
        assertEquals(2, audio.size());
        assertTrue(((TrackSummary) audio.get(0)).selected);
        c.selectTrack("aud:Deutsch");
        run(100);
        audio = last().audioTracks;
        assertFalse(((TrackSummary) audio.get(0)).selected);
        assertTrue(((TrackSummary) audio.get(1)).selected);
        assertEquals("de", ((TrackSummary) audio.get(1)).language);
        try {
            c.selectTrack("aud:Svenska");
            throw new AssertionError("selected an unknown track");
        } catch (SelectionException e) {
            assertEquals(DrmErrorCode.TRACK_MISSING, e.errorCode);
        }
    }
}
