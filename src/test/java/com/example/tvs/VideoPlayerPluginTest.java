package com.example.tvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video-player plug-in as MainActivity registers it, reached through its Pigeon channels. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerPluginTest {
    static final String HOST = "yl_player_android.VideoPlayerHostApi.";
    static final String SESSION = "yl_player_android.SessionHostApi.";

    final DartSide dart = new DartSide();

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    Map<?, ?> open() {
        List<?> reply = dart.api(HOST + "openSession", map("version", 8, "options", map("value", 1)));
        assertEquals(1, reply.size());
        return (Map<?, ?>) reply.get(0);
    }

    @Test
    public void aPlayerOpensOnATextureAndClosedRefusesLaterCalls() {
        assertEquals("unsupported.version", dart.api(HOST + "openSession", map("version", 7, "options", map("value", 1))).get(0));
        Map<?, ?> player = open();
        String id = (String) player.get("sessionId");
        long texture = ((Number) player.get("textureId")).longValue();
        assertEquals("yl_player_android/native_video", player.get("nativeViewType"));
        assertTrue(dart.activity.engine.channels.renderer.entries.containsKey(texture));
        // Before any load no source is current.
        assertEquals("session.stale", dart.api(SESSION + "status." + id, "a1-s1", 1).get(0));

        assertEquals(Arrays.asList((Object) null), dart.api(SESSION + "dispose." + id));
        assertTrue(dart.activity.engine.channels.renderer.entries.isEmpty());
        assertNull(dart.api(SESSION + "status." + id, "a1-s1", 2));
        assertEquals(Arrays.asList(false), dart.api(HOST + "closeSession", id));
    }

    @Test
    public void aSourceIsCheckedBeforeLoading() {
        String check = SESSION + "checkSupport." + open().get("sessionId");
        Map<?, ?> ok = (Map<?, ?>) dart.api(check, map("uri", "http://127.0.0.1:8080/movie.mp4", "sourceType", "NETWORK"), map()).get(0);
        assertEquals("COMPATIBLE", ok.get("status"));
        assertEquals(Arrays.asList("network.platformDefault", "buffer.automatic", "decoder.systemDefault"), ok.get("settings"));

        Map<?, ?> inspect = (Map<?, ?>) dart.api(check, map("uri", "http://127.0.0.1:8080/movie", "sourceType", "NETWORK"),
                map("flags", "HARDWARE_REQUIRED")).get(0);
        assertEquals("REQUIRES_INSPECTION", inspect.get("status"));
        assertTrue(((List<?>) inspect.get("warnings")).containsAll(Arrays.asList("source.requiresInspection", "decoder.modeUnknown")));
        assertEquals(Arrays.asList("network.platformDefault", "buffer.automatic", "decoder.hardwareRequired"), inspect.get("settings"));

        Map<?, ?> bad = (Map<?, ?>) dart.api(check, map("uri", "movie.mp4", "sourceType", "FILE"), map()).get(0);
        assertEquals("INCOMPATIBLE", bad.get("status"));
        assertEquals("invalid.source", ((Map<?, ?>) bad.get("error")).get("code"));
        Map<?, ?> bounded = (Map<?, ?>) dart.api(check, map("uri", "/sdcard/movie.mp4", "sourceType", "FILE"), map("buffering", "BOUNDED")).get(0);
        assertEquals("unsupported.buffering", ((Map<?, ?>) bounded.get("error")).get("code"));
        // Protected media needs a host that can play it; this one cannot.
        Map<?, ?> drm = (Map<?, ?>) dart.api(check, map("uri", "http://127.0.0.1:8080/movie.mpd", "sourceType", "NETWORK",
                "drm", map("scheme", "cenc", "licenseUrl", "http://127.0.0.1:8080/licence")), map()).get(0);
        assertEquals("INCOMPATIBLE", drm.get("status"));
        assertEquals("host.unavailable", ((Map<?, ?>) drm.get("error")).get("code"));
    }
}
