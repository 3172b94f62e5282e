/*
 * Drives the video-player plug-in from the Dart side through a DartSide under Robolectric, then
 * checks the host state it leaves behind. A session opens on VideoPlayerHostApi.openSession, whose
 * one-element reply is the session map. Every later call for that session goes to a SessionHostApi
 * channel named by the method, a dot and the session id. The tests then look straight into the
 * activity's engine: the texture registry's entries, the platform-view registry and the plug-in
 * registry. Platform views are made through the flutter/platform_views channel with creation
 * params built by params, so the view factories are reached the way the framework reaches them.
 */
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
    /**
     * Channel-name prefixes: host methods are appended directly, while session methods also take a
     * dot and the session id, as in SESSION + "status." + id.
     */
    static final String HOST = "yl_player_android.VideoPlayerHostApi.";
    static final String SESSION = "yl_player_android.SessionHostApi.";

    /**
     * JUnit builds a new instance for each test, so every test starts from its own DartSide and
     * activity, with no sessions, textures or views.
     */
    final DartSide dart = new DartSide();

    /**
     * Pairs alternating arguments into keys and values, and LinkedHashMap keeps their order; an
     * odd number of arguments fails on the last key's missing value.
     */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    Map<?, ?> open() {
        return open(dart);
    }

    static Map<?, ?> open(DartSide dart) {
        // Version 8 is accepted; version 7 is refused with an error code, as the first test shows.
        List<?> reply = dart.api(HOST + "openSession", map("version", 8, "options", map("value", 1)));
        // A successful reply is a list holding only the value, while an error reply puts the code
        // first, so a size of one shows the session opened.
        assertEquals(1, reply.size());
        return (Map<?, ?>) reply.get(0);
    }

    @Test
    public void aPlayerOpensOnATextureAndClosedRefusesLaterCalls() {
        // An unsupported version comes back as an error whose first element is its code.
        assertEquals("unsupported.version", dart.api(HOST + "openSession", map("version", 7, "options", map("value", 1))).get(0));
        Map<?, ?> player = open();
        String id = (String) player.get("sessionId");
        long texture = ((Number) player.get("textureId")).longValue();
        assertEquals("yl_player_android/native_video", player.get("nativeViewType"));
        // Opening a session registers its texture with the renderer, keyed by the id the reply
        // reports.
        assertTrue(dart.activity.engine.channels.renderer.entries.containsKey(texture));
        // Before any load no source is current.
        assertEquals("session.stale", dart.api(SESSION + "status." + id, "a1-s1", 1).get(0));

        // A successful void reply is a one-element list holding null.
        assertEquals(Arrays.asList((Object) null), dart.api(SESSION + "dispose." + id));
        // Dispose releases the session's texture along with the session.
        assertTrue(dart.activity.engine.channels.renderer.entries.isEmpty());
        // After dispose the session's channel gives no reply at all, not even an error.
        assertNull(dart.api(SESSION + "status." + id, "a1-s1", 2));
        // Closing an id that is already gone answers false.
        assertEquals(Arrays.asList(false), dart.api(HOST + "closeSession", id));
    }

    @Test
    public void aSourceIsCheckedBeforeLoading() {
        // checkSupport judges a source without loading it; its second argument holds the options,
        // here empty.
        String check = SESSION + "checkSupport." + open().get("sessionId");
        Map<?, ?> ok = (Map<?, ?>) dart.api(check, map("uri", "http://127.0.0.1:8080/movie.mp4", "sourceType", "NETWORK"), map()).get(0);
        assertEquals("COMPATIBLE", ok.get("status"));
        // With no options, each setting reports its default.
        assertEquals(Arrays.asList("network.platformDefault", "buffer.automatic", "decoder.systemDefault"), ok.get("settings"));

        // A network URI without a file extension can't be judged up front, and the hardware-only
        // flag shows up as its own decoder setting.
        Map<?, ?> inspect = (Map<?, ?>) dart.api(check, map("uri", "http://127.0.0.1:8080/movie", "sourceType", "NETWORK"),
                map("flags", "HARDWARE_REQUIRED")).get(0);
        assertEquals("REQUIRES_INSPECTION", inspect.get("status"));
        assertTrue(((List<?>) inspect.get("warnings")).containsAll(Arrays.asList("source.requiresInspection", "decoder.modeUnknown")));
        assertEquals(Arrays.asList("network.platformDefault", "buffer.automatic", "decoder.hardwareRequired"), inspect.get("settings"));

        // A FILE source given as a relative path is refused outright, and the reason sits under
        // error.
        Map<?, ?> bad = (Map<?, ?>) dart.api(check, map("uri", "movie.mp4", "sourceType", "FILE"), map()).get(0);
        assertEquals("INCOMPATIBLE", bad.get("status"));
        assertEquals("invalid.source", ((Map<?, ?>) bad.get("error")).get("code"));
        // An absolute file path passes that check, but bounded buffering is refused for it.
        Map<?, ?> bounded = (Map<?, ?>) dart.api(check, map("uri", "/sdcard/movie.mp4", "sourceType", "FILE"), map("buffering", "BOUNDED")).get(0);
        assertEquals("unsupported.buffering", ((Map<?, ?>) bounded.get("error")).get("code"));
        // Protected media needs a host that can play it; this one cannot.
        Map<?, ?> drm = (Map<?, ?>) dart.api(check, map("uri", "http://127.0.0.1:8080/movie.mpd", "sourceType", "NETWORK",
                "drm", map("scheme", "cenc", "licenseUrl", "http://127.0.0.1:8080/licence")), map()).get(0);
        assertEquals("INCOMPATIBLE", drm.get("status"));
        assertEquals("host.unavailable", ((Map<?, ?>) drm.get("error")).get("code"));
    }

    /** Creation parameters (a map of ints and strings) as the standard message codec writes them. */
    static byte[] params(Object... keyValues) {
        // Values are written in native byte order, and the 256-byte buffer caps the whole encoded
        // map.
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(256).order(java.nio.ByteOrder.nativeOrder());
        // A type byte comes first, then the entry count in one byte, which is half the argument
        // count.
        buffer.put((byte) 13).put((byte) (keyValues.length / 2));
        for (Object item : keyValues) {
            if (item instanceof Integer) {
                // Each int is written as a type byte and four bytes; for params("textureId", 5)
                // that gives 2 + 11 + 5 = 18 bytes.
                buffer.put((byte) 3).putInt((Integer) item);
            } else {
                // Each string is a type byte, a one-byte length and then its bytes, so keys and
                // values must stay short.
                byte[] text = ((String) item).getBytes();
                buffer.put((byte) 7).put((byte) text.length).put(text);
            }
        }
        // Trims the array to the bytes actually written.
        return java.util.Arrays.copyOf(buffer.array(), buffer.position());
    }

    Object createView(String viewType, int viewId, byte[] params) {
        // Creates a 320 by 180 view of the given type through the platform-view channel and
        // returns the first element of the reply.
        return dart.call("flutter/platform_views", "create", map("id", viewId, "viewType", viewType,
                "direction", 0, "width", 320.0, "height", 180.0, "params", params)).get(0);
    }

    Object createView(int viewId, int textureId) {
        // The native video view finds its player through the textureId in its creation params.
        return createView("yl_player_android/native_video", viewId, params("textureId", textureId));
    }

    @Test
    public void aPlayersNativeViewShowsItsTextureOnceAtATime() {
        int texture = ((Number) open().get("textureId")).intValue();
        createView(1, texture);
        // This is the texture's registry entry, which records the view currently showing it.
        unnamed.TextureEntry entry = dart.activity.engine.channels.renderer.entries.get((long) texture);
        android.widget.FrameLayout view = (android.widget.FrameLayout) dart.activity.engine.channels.views.views.get(1).getView();
        // A bound view holds the SurfaceView with a cover above it.
        assertEquals(2, view.getChildCount());
        assertTrue(view.getChildAt(0) instanceof android.view.SurfaceView);
        // Binding writes the view id onto the texture's entry, and that is what makes the texture
        // taken.
        assertEquals(Integer.valueOf(1), entry.viewId);
        // The cover hides the surface until the player's first frame.
        entry.firstCoverAction.run();
        assertEquals(android.view.View.INVISIBLE, view.getChildAt(1).getVisibility());

        // The texture is taken: a second view, or one for an unknown texture, gets a placeholder.
        createView(2, texture);
        createView(3, 99);
        // A placeholder is an empty FrameLayout.
        assertEquals(0, ((android.widget.FrameLayout) dart.activity.engine.channels.views.views.get(2).getView()).getChildCount());
        assertEquals(0, ((android.widget.FrameLayout) dart.activity.engine.channels.views.views.get(3).getView()).getChildCount());

        dart.call("flutter/platform_views", "dispose", map("id", 1));
        // Disposing the view unbinds the texture, so a new view can take it.
        assertNull(entry.viewId);
        createView(4, texture);
        assertEquals(Integer.valueOf(4), entry.viewId);
    }

    android.widget.FrameLayout view(int viewId) {
        return (android.widget.FrameLayout) dart.activity.engine.channels.views.views.get(viewId).getView();
    }

    @Test
    public void aProtectedSurfaceIsShownByOneSecureView() {
        // The secure view belongs to the second plug-in, whose bridge holds the controllers that
        // views look up.
        unnamed.SecondaryPlugin plugin = (unnamed.SecondaryPlugin) dart.activity.engine.plugins.pluginsByType.get(unnamed.SecondaryPlugin.class);
        // The key's fields match the creation params below: player 1, surface 2, generation 3,
        // session s1.
        unnamed.DrmConfig key = new unnamed.DrmConfig(1L, 2L, 3L, "s1");
        unnamed.SurfaceController controller = new unnamed.SurfaceController(plugin.bridge, key, new unnamed.SurfaceConfig(), state -> { });
        // Set up by hand in the state the view looks for: started, and registered under the key.
        controller.started = true;
        plugin.bridge.controllers.put(key, controller);
        String secure = "yl_player_android/secure_video";
        createView(secure, 1, params("playerId", 1, "surfaceId", 2, "generation", 3, "sessionId", "s1"));
        // The first child is a SurfaceView with a holder, and a cover sits above it as in the
        // texture view.
        assertTrue(((android.view.SurfaceView) view(1).getChildAt(0)).getHolder() != null);
        assertEquals(2, view(1).getChildCount());
        // Binding records the view id on the controller's session.
        assertEquals(1, controller.session.viewId);
        // Bound once: a second view, or one with a bad session id, gets a placeholder.
        createView(secure, 2, params("playerId", 1, "surfaceId", 2, "generation", 3, "sessionId", "s1"));
        // An empty session id matches no controller.
        createView(secure, 3, params("playerId", 1, "surfaceId", 2, "generation", 3, "sessionId", ""));
        assertEquals(0, view(2).getChildCount());
        assertEquals(0, view(3).getChildCount());
        dart.call("flutter/platform_views", "dispose", map("id", 1));
        // Disposing the view ends the controller's session, but the controller stays registered
        // until it is released.
        assertNull(controller.session);
        controller.release();
        // Releasing the controller removes it from the bridge's map.
        assertTrue(plugin.bridge.controllers.isEmpty());
    }
}
