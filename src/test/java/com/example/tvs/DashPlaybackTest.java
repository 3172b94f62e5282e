package com.example.tvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.os.Looper;

import java.io.File;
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
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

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

    static String mpd(String type) {
        return "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"" + type + "\" mediaPresentationDuration=\"PT8S\">"
                + "<Period><AdaptationSet mimeType=\"video/mp4\"><Representation id=\"v1\" bandwidth=\"800000\" width=\"1280\""
                + " height=\"720\" codecs=\"avc1.4d401f\"><SegmentList timescale=\"1\"><SegmentTimeline><S t=\"0\" d=\"2\" r=\"3\"/></SegmentTimeline>"
                + "<SegmentURL media=\"v1_1.m4s\"/><SegmentURL media=\"v1_2.m4s\"/><SegmentURL media=\"v1_3.m4s\"/><SegmentURL media=\"v1_4.m4s\"/>"
                + "</SegmentList></Representation></AdaptationSet></Period></MPD>";
    }

    List<?> load(String session, File mpd) {
        Object[] loaded = dart.message(VideoPlayerPluginTest.SESSION + "load." + session, Arrays.asList(
                VideoPlayerPluginTest.map("uri", "file://" + mpd, "sourceType", "FILE"), VideoPlayerPluginTest.map()));
        run(1000);
        return (List<?>) loaded[0];
    }

    @Test
    public void aStaticManifestPlaysItsSegmentsAndARefusedOneFailsTheLoad() throws Exception {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.vendor.avc.decoder").setIsHardwareAccelerated(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(false).setColorFormats(new int[]{21})
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080)).build()).build());
        File dir = new File(dart.activity.getCacheDir(), "dash");
        dir.mkdirs();
        for (int i = 1; i <= 4; i++) {
            Files.write(new File(dir, "v1_" + i + ".m4s").toPath(), ("segment " + i).getBytes(StandardCharsets.UTF_8));
        }
        Files.write(new File(dir, "movie.mpd").toPath(), mpd("static").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "live.mpd").toPath(), mpd("dynamic").getBytes(StandardCharsets.UTF_8));
        ((PrimaryPlugin) dart.activity.engine.plugins.pluginsByType.get(PrimaryPlugin.class)).manager.idGenerator
                .setEngines((context, key, request) -> created = (StreamPlayer) MediaEngines.streamPlayer(context, key, request));
        String session = (String) VideoPlayerPluginTest.open(dart).get("sessionId");
        String id = (String) ((Map<?, ?>) load(session, new File(dir, "movie.mpd")).get(0)).get("mediaId");
        PlaybackController controller = created.playbackController;
        assertNull(controller.activeTrackGroup);
        dart.api(VideoPlayerPluginTest.SESSION + "play." + session, id);
        run(2000);
        assertEquals(1280L, controller.activeTrackGroup.width);
        assertEquals(720L, controller.activeTrackGroup.height);
        // The DASH coverage of the representation: its four segments, merged into one span of 8 s.
        assertEquals(Collections.singletonList(new TimeSpan(TimeValue.ZERO, TimeUtil.ofTimescale(8, 1))), controller.seekIndex.spans);
        assertEquals(VideoPlayerPluginTest.map("sequence", 1L, "position", 2000L, "duration", 8000L, "buffered", 8000L,
                "live", false, "state", "playing"), dart.api(VideoPlayerPluginTest.SESSION + "status." + session, id, 1).get(0));

        // A dynamic manifest is refused by the parser: the load fails as an unsupported container.
        assertEquals("container.unsupported", load(session, new File(dir, "live.mpd")).get(0));
    }

    void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
