/*
 * Runs the playback stack end to end under Robolectric. HLS playlists and segments come from a
 * loopback HttpServer, items are loaded through the plug-in's session API via DartSide, and the
 * PlaybackController and MediaPlayer that result are then inspected. Time moves only when run()
 * idles the main looper, which also advances SystemClock, so positions are checked in virtual
 * milliseconds. The live route builds its playlist from that clock, so advancing the looper moves
 * the live edge. load() installs a factory that keeps each StreamPlayer it makes, and open()
 * builds a controller by hand for cases no Dart load reaches.
 */
package com.example.tvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import unnamed.DrmErrorCode;
import unnamed.*;

/** PlaybackController's jobs on the MediaPlayer stand-in, loaded through the plug-in's StreamPlayer, with media served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackControllerTest {
    /**
     * Two audio renditions in group "aud" and two video variants: 1080p at 3000000 bit/s and 720p
     * at 1500000. The desiredHeight asserts below compare against these BANDWIDTH values.
     */
    private static final String MASTER = "#EXTM3U\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"English\",LANGUAGE=\"en\",URI=\"en.m3u8\"\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"Deutsch\",LANGUAGE=\"de\",URI=\"de.m3u8\"\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=3000000,RESOLUTION=1920x1080,CODECS=\"avc1.640028\"\nhi.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=1500000,RESOLUTION=1280x720,CODECS=\"avc1.64001f\"\nlo.m3u8\n";
    /**
     * Path to route. A String is served with 200 and its bytes, an Integer is sent as that status
     * with no body, and a path with no route gets 404. The map is concurrent because the server's
     * threads read it.
     */
    private final Map<String, Object> routes = new ConcurrentHashMap<>();
    private final List<YlEngineEvent> events = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Pairs of [from, to) in elapsed-realtime ms. CopyOnWrite, because the server thread iterates
     * while the test adds.
     */
    private final List<long[]> freezes = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * Volatile, because the test thread writes it and the server thread reads it. Adding 60000
     * moves the edge 30 segments ahead.
     */
    private volatile long liveShiftMs;
    private HttpServer server;
    private String base;
    private PlaybackController c;
    private MediaPlayer player;
    private final DartSide dart = new DartSide();
    private StreamPlayer created;
    /**
     * The id from the latest load(); sequence grows with each status() call.
     */
    private String session;
    private long sequence;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // /live/ paths are built per request from the clock; the rest come from routes.
            Object route = path.startsWith("/live/") ? live(path) : routes.get(path);
            byte[] body = route instanceof String ? ((String) route).getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.sendResponseHeaders(route instanceof Integer ? (Integer) route : route == null ? 404 : 200,
                    body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The port changes per test. A test may overwrite base to point loads at an unresolvable
        // host.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        routes.put("/vod/master.m3u8", MASTER);
        // Each variant has five 4 s segments and ENDLIST, which makes 20 s of media, the duration
        // asserted later.
        for (String v : new String[]{"hi", "lo"}) {
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:4\n");
            for (int i = 0; i < 5; i++) {
                playlist.append("#EXTINF:4.0,\n").append(v).append(i).append(".ts\n");
                routes.put("/vod/" + v + i + ".ts", "segment " + v + i);
            }
            routes.put("/vod/" + v + ".m3u8", playlist.append("#EXT-X-ENDLIST\n").toString());
        }
        // The default decoder plays AVC up to 1080p in hardware; tests that need another reset the
        // codec list first.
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
        // Inside a freeze the clock is pinned to its start, so the playlist stops growing like a
        // stalled encoder and then jumps ahead when the freeze ends.
        long now = SystemClock.elapsedRealtime();
        for (long[] freeze : freezes) {
            if (now >= freeze[0] && now < freeze[1]) {
                now = freeze[0];
            }
        }
        // At clock 0 with no shift, last is 60000 / 2000 = 30 and the window is sequences 16 to
        // 30. The 60 s offset keeps the first sequence from going negative near zero.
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
        // The hardware and software-only flags are always set opposite.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsHardwareAccelerated(hardware)
                .setIsSoftwareOnly(!hardware).setCapabilities(caps).build());
    }

    /**
     * Its name is passed to the EventListener built in open(), which delivers engine events here.
     */
    public void receive(YlEngineEvent event) {
        events.add(event);
    }

    /**
     * Named in the CacheManager built in open(); it does nothing.
     */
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
        // The player runs on the main looper with the controller's track selector and buffer
        // config. Registering the controller as both listeners lets it see analytics and state
        // changes.
        player = new MediaPlayer(context, Looper.getMainLooper(), c.trackSelector, c.bufferConfigValue);
        c.exoPlayer = player;
        player.addAnalyticsListener(c);
        player.addListener(c);
        // A live or RTMP item counts as fully loaded from the start.
        c.hasFinishedLoading = c.isRtmp || mode == StreamMode.LIVE;
        c.retryBehindLiveWindow = true;
        c.sessionMetrics.startedAtMs = SystemClock.elapsedRealtime();
        // Incrementing the retry policy's generation gives every open a new session id.
        c.playbackSessionId = c.retryPolicy.generation += 1L;
        c.publishState();
        c.playbackState = "opening";
        MediaItemInfo item = new MediaItemInfo("item-1", new ClippingConfig(new ClippingConfigBuilder(2)),
                new LocalConfig(Uri.parse(base + path), "application/x-mpegURL", null, Collections.emptyList(), ArrayBackedList.EMPTY,
                        c.isRtmp ? (Object) c.playbackSessionId : null, -9223372036854775807L), new LiveConfig(new LiveConfigBuilder()), MediaMetadataInfo.EMPTY,
                RequestMetadataInfo.EMPTY);
        player.setMediaSourcesInternal(Collections.singletonList(c.mediaFactory.createMediaSource(context, item, false)), 0,
                mode == StreamMode.LIVE ? -9223372036854775807L : 0L, false);
        // Starting at a user pause means nothing plays until play().
        c.focusManager.nextAction(FocusEvent.USER_PAUSE);
        // As the load command (PlayerTask case 3) sets it for a live item that starts at the edge.
        c.resumeAtLiveEdge = mode == StreamMode.LIVE;
        // Without an output no frame is rendered, and the first-frame watchdog fails the item.
        c.setOutputSurface(surface(), new SurfaceInfo(0L, true));
    }

    /** Play, as the plug-in's play command does it. */
    private void play() {
        // Cancelled first, so a retry scheduled earlier cannot fire after play.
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
        // Runs every main-looper message that falls due within ms and moves SystemClock forward by
        // the same amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private PlaybackStateInfo last() {
        // Scans newest first; null when no state event has arrived yet.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i) instanceof PlaybackStateEvent) {
                return ((PlaybackStateEvent) events.get(i)).state;
            }
        }
        return null;
    }

    private static Surface surface() {
        return new Surface(new SurfaceTexture(1));
    }

    /** Loads base + path into the plug-in's own engine (a StreamPlayer, kept here as made) through SessionHostApi; the reply comes once it is ready or failed. */
    private Object[] load(String path, Object... params) {
        // The factory is replaced before each load, so created always holds the engine made by the
        // latest load.
        SessionIdCounter engines = ((PrimaryPlugin) dart.activity.engine.plugins.pluginsByType.get(PrimaryPlugin.class)).manager.idGenerator;
        engines.setEngines((context, key, request) -> created = (StreamPlayer) MediaEngines.streamPlayer(context, key, request));
        session = (String) VideoPlayerPluginTest.open(dart).get("sessionId");
        // Subscribes to the session's event channel so that dart.events collects what the session
        // sends.
        dart.receive("yl_player_android.PlayerFlutterApi.onEvent." + session);
        return dart.message(VideoPlayerPluginTest.SESSION + "load." + session, List.of(
                VideoPlayerPluginTest.map("uri", base + path, "sourceType", "NETWORK"), VideoPlayerPluginTest.map(params)));
    }

    private List<?> call(String method, Object... arguments) {
        return dart.api(VideoPlayerPluginTest.SESSION + method + "." + session, arguments);
    }

    private Object status(String key) {
        // Asks with media id "a1-s1" and a sequence that rises 1, 2, 3 across calls.
        return ((Map<?, ?>) call("status", "a1-s1", ++sequence).get(0)).get(key);
    }

    /** Waits (in real time too: the RTMP stand-in's server runs on its own thread) until a reply comes. */
    private void await(Object[] reply) throws InterruptedException {
        // At most 200 rounds of 10 ms real sleep plus 10 ms of looper time, so about 2 s of each.
        // It returns quietly, and the asserts that follow catch a missing reply.
        for (int i = 0; i < 200 && reply[0] == DartSide.NO_REPLY; i++) {
            Thread.sleep(10);
            run(10);
        }
    }

    @Test
    public void playsAnHttpItemThroughOpeningReadyPlaying() {
        Object[] loaded = load("/vod/master.m3u8");
        dart.idle();
        // The reply is only sent once the looper runs.
        assertSame(DartSide.NO_REPLY, loaded[0]);
        c = created.playbackController;
        assertEquals("opening", c.playbackState);
        run(1000);
        assertEquals("a1-s1", ((Map<?, ?>) ((List<?>) loaded[0]).get(0)).get("mediaId"));
        assertEquals("ready", c.playbackState);
        assertEquals("paused", status("state"));
        call("play", "a1-s1");
        run(3000);
        assertEquals("playing", status("state"));
        // Five segments of 4 s each give 20000 ms.
        assertEquals(20000L, status("duration"));
        long position = (Long) status("position");
        // About 3 s of playing, with 100 ms of slack on each side.
        assertTrue(position >= 2900L && position <= 3100L);
        assertEquals("c2.vendor.avc.decoder", c.currentDecoderName);
        assertNotNull(c.sessionMetrics.snapshot.startupMs);
        assertEquals(2, c.videoTracks.size());
        // 20 more seconds runs past the 20 s of media, so the item completes.
        run(20000);
        assertEquals("completed", c.playbackState);
    }

    @Test
    public void pausesResumesSeeksStopsAndReleases() {
        load("/vod/master.m3u8");
        run(1000);
        c = created.playbackController;
        call("play", "a1-s1");
        run(2000);
        call("pause", "a1-s1");
        run(2000);
        assertEquals("paused", status("state"));
        // The position holds at 2000 ms through the 2 s pause.
        assertEquals(2000L, status("position"));
        call("seekTo", "a1-s1", 12000);
        call("play", "a1-s1");
        run(1000);
        long position = (Long) status("position");
        // A seek to 12000 plus 1 s of playing; up to 200 ms may be lost to rebuffering after the
        // seek.
        assertTrue(position >= 12800L && position <= 13000L);
        // A second load stops the first item's controller and releases it; dispose releases the second's.
        PlaybackController first = c;
        dart.message(VideoPlayerPluginTest.SESSION + "load." + session, List.of(
                VideoPlayerPluginTest.map("uri", base + "/vod/master.m3u8", "sourceType", "NETWORK"), VideoPlayerPluginTest.map()));
        run(1000);
        assertTrue(first.isDisposed);
        assertTrue(created.playbackController != first);
        call("dispose");
        run(500);
        assertTrue(created.playbackController.isDisposed);
    }

    @Test
    public void httpAndHostFailuresEndInErrorsWithTheirCodes() {
        // The master playlist answers 403, which gives access.forbidden and error code 2004.
        routes.put("/vod/master.m3u8", 403);
        Object[] forbidden = load("/vod/master.m3u8");
        run(500);
        assertEquals("access.forbidden", ((List<?>) forbidden[0]).get(0));
        assertEquals(2004, created.playbackController.lastError.errorCode);
        // The .invalid top-level domain never resolves, which gives host.unresolved.
        base = "http://no-such-host.invalid";
        Object[] unknown = load("/vod/master.m3u8");
        run(500);
        assertEquals("host.unresolved", ((List<?>) unknown[0]).get(0));
    }

    @Test
    public void behindLiveWindowRestartsAtTheEdgeUntilRetriesRunOut() {
        load("/live/v.m3u8");
        run(1000);
        call("play", "a1-s1");
        run(4000);
        assertEquals("playing", status("state"));
        assertEquals(true, status("live"));
        for (int attempt = 1; attempt <= 3; attempt++) {
            // Each 60 s shift moves the window 30 segments past the player, which drops it behind
            // the window. The first three shifts are retried at the edge, with retryCount rising
            // 1, 2, 3 while the item keeps playing. The fourth ends in error 1002, and Dart gets
            // platform.failure as its first event.
            liveShiftMs += 60000L;
            run(3000);
            assertEquals(attempt, created.playbackController.retryCount);
            assertEquals("playing", status("state"));
        }
        liveShiftMs += 60000L;
        run(3000);
        assertEquals(1002, created.playbackController.lastError.errorCode);
        assertEquals("error", created.playbackController.playbackState);
        assertTrue(dart.events.get(0).endsWith("[{type=error, code=platform.failure, message=PLATFORM_FAILURE}]"));
    }

    @Test
    public void lowLatencyLiveJumpsToTheEdgeThenSpeedsUp() throws Exception {
        await(load("/live/v.m3u8", "buffering", "LOW_LATENCY"));
        c = created.playbackController;
        call("play", "a1-s1");
        run(3000);
        assertEquals(LatencyMode.LOW_LATENCY, c.latencyMode);
        // From the window's start (31 s behind) it jumps to the edge, then catches up at 1.03.
        Long jumped = (Long) c.stallDetector.lastLiveSeekMs;
        assertNotNull(jumped);
        long offset = c.getLivePositionMs();
        // After the jump the item plays less than 9 s behind the edge, at speed 1.03.
        assertTrue(offset < 9000L);
        assertEquals(1.03F, c.exoPlayer.playbackInfo.playbackParameters.speed, 0.0F);
        run(30000);
        assertTrue(c.getLivePositionMs() < offset);
        call("pause", "a1-s1");
        // A 10 s pause leaves it more than 9 s behind. Half a second after play it is still
        // behind, and by 2 s it has jumped again with a later lastLiveSeekMs.
        run(10000);
        call("play", "a1-s1");
        run(500);
        assertTrue(c.getLivePositionMs() > 9000L);
        run(1500);
        assertTrue(c.getLivePositionMs() < 9000L);
        assertTrue((Long) c.stallDetector.lastLiveSeekMs > jumped);
    }

    @Test
    public void twoBadThirtySecondWindowsStepQualityDown() throws Exception {
        await(load("/live/master.m3u8", "startPosition", 26000));
        c = created.playbackController;
        call("play", "a1-s1");
        long t0 = SystemClock.elapsedRealtime();
        // An 11 s freeze falls in the first 30 s window and a 17 s freeze in the second. After the
        // first window the stall detector has one strike and the top bitrate is kept. After the
        // second window the desired bitrate steps down to 1500000 without any event reaching Dart.
        freezes.add(new long[]{t0 + 4000L, t0 + 15000L});
        freezes.add(new long[]{t0 + 32000L, t0 + 49000L});
        run(31000);
        assertEquals(1, c.stallDetector.strikes);
        assertEquals(Integer.valueOf(3000000), c.desiredHeight);
        run(31000);
        assertEquals(Integer.valueOf(1500000), c.desiredHeight);
        assertEquals("playing", status("state"));
        assertTrue(dart.events.isEmpty());
    }

    @Test
    public void decoderErrorStepsQualityDownOnce() {
        // A 720p decoder cannot play the 1080p variant. The load still succeeds after one fallback
        // to the 1500000 variant. With a 360p decoder neither variant fits.
        ShadowMediaCodecList.reset();
        decoder("c2.vendor.avc.decoder", true, 1280, 720);
        Object[] loaded = load("/vod/master.m3u8");
        run(2000);
        assertEquals("a1-s1", ((Map<?, ?>) ((List<?>) loaded[0]).get(0)).get("mediaId"));
        assertEquals(1, created.playbackController.trackFallbackCount);
        assertEquals(Integer.valueOf(1500000), created.playbackController.desiredHeight);
        ShadowMediaCodecList.reset();
        decoder("c2.vendor.avc.decoder", true, 640, 360);
        loaded = load("/vod/master.m3u8");
        run(2000);
        // The first engine has no decoder for it (the load goes on to the software engine).
        assertEquals(DrmErrorCode.DECODER_UNAVAILABLE, created.playbackController.lastErrorCode);
    }

    @Test
    public void placeholderSurfaceUntilTheHardwareDecoderThenTheTexture() {
        // With HARDWARE_REQUIRED a placeholder surface is used until the decoder is ready, then a
        // real one. With only a software decoder the load fails as DECODER_UNAVAILABLE.
        Object[] loaded = load("/vod/master.m3u8", "flags", "HARDWARE_REQUIRED");
        dart.idle();
        MediaPlayer player = created.playbackController.exoPlayer;
        dart.idle();
        assertTrue(player.surface instanceof PlaceholderSurface);
        run(1000);
        assertTrue(player.surface != null && !(player.surface instanceof PlaceholderSurface));
        assertFalse(created.playbackController.placeholderActive);
        ShadowMediaCodecList.reset();
        decoder("c2.android.avc.decoder", false, 1920, 1080);
        loaded = load("/vod/master.m3u8", "flags", "HARDWARE_REQUIRED");
        run(1000);
        // The first engine has no decoder for it (the load goes on to the software engine).
        assertEquals(DrmErrorCode.DECODER_UNAVAILABLE, created.playbackController.lastErrorCode);
    }

    @Test
    public void outputSwapRestartsADecoderThatCannotSwitchSurfaces() throws Exception {
        ShadowMediaCodecList.reset();
        // The decoder's name starts with "OMX.". The test expects the player to restart it when
        // the output surface is swapped.
        decoder("OMX.vendor.avc.decoder", true, 1920, 1080);
        await(load("/vod/master.m3u8"));
        call("play", "a1-s1");
        run(2000);
        MediaPlayer player = created.playbackController.exoPlayer;
        long at = player.getCurrentPosition();
        // A native view shows the player's texture: the player draws on the view's surface.
        Surface view = surface();
        ((PlayerSession) ((PrimaryPlugin) dart.activity.engine.plugins.pluginsByType.get(PrimaryPlugin.class)).manager.pendingSessions
                .get(session)).texture.setViewSurface(view);
        dart.idle();
        // Right after the swap the player is in state 2. A second later it plays on the view's
        // surface without having moved back in position.
        assertEquals(2, player.getPlaybackState());
        run(1000);
        assertEquals("playing", status("state"));
        assertSame(view, player.surface);
        assertTrue(player.getCurrentPosition() >= at);
    }


    // Direct on the controller: a branch no Dart load reaches (the plug-in's requests are AUTO or DASH format, so
    // never HTTP-FLV).
    @Test
    public void httpFlvFormatKeepsTheFlvLiveTypeWhateverThePath() {
        open("/live/stream", StreamFormat.HTTP_FLV, StreamMode.LIVE, "SYSTEM_DEFAULT", "stable");
        // The path has no .flv in it, yet the HTTP_FLV format alone chooses the FLV live type.
        assertEquals(SourceType.HTTP_FLV_LIVE, c.streamType);
    }

    @Test
    public void selectsAnAudioTrackByIdAndRefusesAnUnknownOne() {
        load("/vod/master.m3u8");
        run(1000);
        c = created.playbackController;
        call("play", "a1-s1");
        run(1000);
        List<?> audio = c.audioTracks;
        // Both renditions are listed and the first is selected. Ids take the form "group:name".
        assertEquals(2, audio.size());
        assertTrue(((TrackSummary) audio.get(0)).selected);
        call("selectAudio", "a1-s1", "aud:Deutsch");
        run(100);
        audio = c.audioTracks;
        assertFalse(((TrackSummary) audio.get(0)).selected);
        assertTrue(((TrackSummary) audio.get(1)).selected);
        assertEquals("de", ((TrackSummary) audio.get(1)).language);
        // The controller refuses an unknown track (TRACK_MISSING); a command's error that is not the plug-in's own reaches Dart as platform.failure.
        assertEquals("platform.failure", call("selectAudio", "a1-s1", "aud:Svenska").get(0));
        // The refused call leaves the Deutsch track selected.
        assertTrue(((TrackSummary) c.audioTracks.get(1)).selected);
    }
}
