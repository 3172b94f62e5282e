/*
 * Each test gives the plug-in an 8-second static manifest, opens a session, loads and plays the
 * item, advances the main looper's clock and reads the status. The file test also checks the video
 * size and the seek spans through the StreamPlayer it captures. The network test serves everything
 * over HTTP behind an unreachable first base URL. JUnit makes a new instance per test, so each
 * test gets its own activity.
 */
package com.example.tvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.MediaEngines;
import unnamed.PlaybackController;
import unnamed.PrimaryPlugin;
import unnamed.StreamPlayer;
import unnamed.TimeSpan;
import unnamed.TimeUtil;
import unnamed.TimeValue;

/**
 * A DASH item loaded through the plug-in into its StreamPlayer: the player reads it through the app's DashManifestParser, and
 * its video through the app's renderers factory (decoder, output geometry and coverage, first frame held until playing).
 */
@RunWith(RobolectricTestRunner.class)
public class DashPlaybackTest {
    final DartSide dart = new DartSide();
    StreamPlayer created;

    static String mpd(String type, String... baseUrls) {
        StringBuilder bases = new StringBuilder();
        for (String base : baseUrls) {
            bases.append("<BaseURL>").append(base).append("</BaseURL>");
        }
        // r=3 repeats the S entry three more times, giving 2 s segments at 0, 2, 4 and 6 s. That
        // totals 8 s, which matches PT8S and the four SegmentURLs; BaseURL elements come before
        // the Period.
        return "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"" + type + "\" mediaPresentationDuration=\"PT8S\">"
                + bases + "<Period><AdaptationSet mimeType=\"video/mp4\"><Representation id=\"v1\" bandwidth=\"800000\" width=\"1280\""
                + " height=\"720\" codecs=\"avc1.4d401f\"><SegmentList timescale=\"1\"><SegmentTimeline><S t=\"0\" d=\"2\" r=\"3\"/></SegmentTimeline>"
                + "<SegmentURL media=\"v1_1.m4s\"/><SegmentURL media=\"v1_2.m4s\"/><SegmentURL media=\"v1_3.m4s\"/><SegmentURL media=\"v1_4.m4s\"/>"
                + "</SegmentList></Representation></AdaptationSet></Period></MPD>";
    }

    /**
     * The second list element is an empty options map. 1000 ms of looper time lets the reply
     * arrive, and the envelope's first element is a map holding mediaId.
     */
    List<?> load(String session, String uri, String sourceType) {
        Object[] loaded = dart.message(VideoPlayerPluginTest.SESSION + "load." + session, Arrays.asList(
                VideoPlayerPluginTest.map("uri", uri, "sourceType", sourceType), VideoPlayerPluginTest.map()));
        run(1000);
        return (List<?>) loaded[0];
    }

    @Test
    public void aStaticManifestPlaysItsSegments() throws Exception {
        PlayerPlaybackTest.addDecoder();
        File dir = new File(dart.activity.getCacheDir(), "dash");
        dir.mkdirs();
        for (int i = 1; i <= 4; i++) {
            Files.write(new File(dir, "v1_" + i + ".m4s").toPath(), ("segment " + i).getBytes(StandardCharsets.UTF_8));
        }
        Files.write(new File(dir, "movie.mpd").toPath(), mpd("static").getBytes(StandardCharsets.UTF_8));
        ((PrimaryPlugin) dart.activity.engine.plugins.pluginsByType.get(PrimaryPlugin.class)).manager.idGenerator
                .setEngines((context, key, request) -> created = (StreamPlayer) MediaEngines.streamPlayer(context, key, request));
        // The engine factory was replaced just above, before opening, so the StreamPlayer built
        // for this session is kept in created.
        String session = (String) VideoPlayerPluginTest.open(dart).get("sessionId");
        String id = (String) ((Map<?, ?>) load(session, "file://" + new File(dir, "movie.mpd"), "FILE").get(0)).get("mediaId");
        PlaybackController controller = created.playbackController;
        // After loading but before play, no track group is active.
        assertNull(controller.activeTrackGroup);
        dart.api(VideoPlayerPluginTest.SESSION + "play." + session, id);
        // This 2000 ms advance is the position that the status check below expects.
        run(2000);
        // 1280 and 720 are the manifest representation's width and height.
        assertEquals(1280L, controller.activeTrackGroup.width);
        assertEquals(720L, controller.activeTrackGroup.height);
        // The DASH coverage of the representation: its four segments, merged into one span of 8 s.
        assertEquals(Collections.singletonList(new TimeSpan(TimeValue.ZERO, TimeUtil.ofTimescale(8, 1))), controller.seekIndex.spans);
        // The status call passes id and 1. The duration of 8000 ms is PT8S, and buffered at 8000
        // means the whole item was loaded.
        assertEquals(VideoPlayerPluginTest.map("sequence", 1L, "position", 2000L, "duration", 8000L, "buffered", 8000L,
                "live", false, "state", "playing"), dart.api(VideoPlayerPluginTest.SESSION + "status." + session, id, 1).get(0));

    }

    /** On the network, a segment that its first base URL does not give comes from the other one. */
    @Test
    public void segmentsComeFromTheOtherBaseUrlWhenTheFirstFails() throws Exception {
        PlayerPlaybackTest.addDecoder();
        // A loopback port is bound and then closed, so nothing listens there and requests to the
        // first base URL are expected to be refused.
        int refused;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            refused = socket.getLocalPort();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String live = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The manifest lists the closed port first and this server second. Any other path is
            // answered as its own segment: /v1_1.m4s returns "segment /v1_1.m4s".
            byte[] body = (path.endsWith(".mpd") ? mpd("static", "http://127.0.0.1:" + refused + "/", live) : "segment " + path)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String session = (String) VideoPlayerPluginTest.open(dart).get("sessionId");
            String id = (String) ((Map<?, ?>) load(session, live + "movie.mpd", "NETWORK").get(0)).get("mediaId");
            dart.api(VideoPlayerPluginTest.SESSION + "play." + session, id);
            run(2000);
            // The same status as in the file test shows that the segments were fetched from the
            // second base URL.
            assertEquals(VideoPlayerPluginTest.map("sequence", 1L, "position", 2000L, "duration", 8000L, "buffered", 8000L,
                    "live", false, "state", "playing"), dart.api(VideoPlayerPluginTest.SESSION + "status." + session, id, 1).get(0));
        } finally {
            // Stops the server even when an assertion fails; 0 means there is no wait for
            // exchanges in progress.
            server.stop(0);
        }
    }

    /**
     * idleFor advances the looper's fake clock and runs every task that falls due, including
     * delayed ones.
     */
    void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
