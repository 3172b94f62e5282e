package com.example.tvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.AudioManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DrmErrorCode;
import unnamed.DrmException;
import unnamed.PlaybackError;
import unnamed.PrimaryPlugin;
import unnamed.SessionIdCounter;
import unnamed.TrackKey;

/** A player's source loaded into an engine (a recording one), driven through the plug-in's SessionHostApi. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPlaybackTest {
    final DartSide dart = new DartSide();
    final RecordingEngine engine = new RecordingEngine();
    final RecordingEngine second = new RecordingEngine();
    String session;

    SessionIdCounter engines() {
        PrimaryPlugin plugin = (PrimaryPlugin) dart.activity.engine.plugins.pluginsByType.get(PrimaryPlugin.class);
        return plugin.manager.idGenerator;
    }

    List<?> call(String method, Object... arguments) {
        return dart.api(VideoPlayerPluginTest.SESSION + method + "." + session, arguments);
    }

    String load() {
        engines().setEngines((context, key, request) -> engine);
        session = (String) VideoPlayerPluginTest.open(dart).get("sessionId");
        List<?> loaded = call("load", VideoPlayerPluginTest.map("uri", "http://127.0.0.1:8080/movie.mp4", "sourceType", "NETWORK"),
                VideoPlayerPluginTest.map("startPosition", 1000));
        return (String) ((Map<?, ?>) loaded.get(0)).get("mediaId");
    }

    @Test
    public void aLoadedSourcePlaysPausesSeeksAndReportsItsStatus() {
        String id = load();
        assertEquals("a1-s1", id);
        assertEquals(Arrays.asList("load", "prepare"), engine.calls);
        assertEquals(Collections.singletonList(null), call("play", id));
        call("pause", id);
        call("seekTo", id, 5000);
        call("setSpeed", id, 2.0);
        call("setVolume", 0.5);
        assertEquals(Arrays.asList("load", "prepare", "setVolume 1.0", "play", "pause", "seekTo 5000", "setPlaybackSpeed 2.0",
                "setVolume 0.5"), engine.calls);
        assertEquals("invalid.argument", call("seekTo", id, -1).get(0));
        assertEquals("policy.unsupported", call("setSpeed", id, 8.0).get(0));
        assertEquals("policy.unsupported", call("setSpeed", id, 0.2).get(0));
        assertEquals("session.stale", call("play", "a1-s9").get(0));

        Map<?, ?> status = (Map<?, ?>) call("status", id, 1).get(0);
        assertEquals(VideoPlayerPluginTest.map("sequence", 1L, "position", 5000L, "duration", 60000L, "buffered", 5000L,
                "live", false, "state", "paused"), status);
    }

    @Test
    public void requestsAreOrderedAndAtMost32Run() {
        String id = load();
        call("status", id, 5);
        assertEquals("stale.sequence", call("status", id, 5).get(0));
        assertEquals("stale.sequence", call("status", id, 4).get(0));
        engine.hold = true;
        Object[][] replies = new Object[33][];
        for (int i = 0; i < 33; i++) {
            replies[i] = dart.message(VideoPlayerPluginTest.SESSION + "status." + session, Arrays.asList(id, 10 + i));
            dart.idle();
        }
        assertEquals(32, engine.held.size());
        assertEquals("resource.exhausted", ((List<?>) replies[32][0]).get(0));
        engine.releaseHeld();
        dart.idle();
        assertEquals(10L, ((Map<?, ?>) ((List<?>) replies[0][0]).get(0)).get("sequence"));
    }

    @Test
    public void unpluggedHeadphonesPauseAndEngineErrorsReachDart() {
        String id = load();
        call("play", id);
        dart.activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        dart.idle();
        assertEquals("pause", engine.calls.get(engine.calls.size() - 1));

        String events = "yl_player_android.PlayerFlutterApi.onEvent." + session;
        dart.receive(events);
        engine.listener.onEvent(new TrackKey(id), new PlaybackError(DrmErrorCode.NETWORK_FAILURE, null));
        assertEquals(Collections.singletonList(events + ": [{type=error, code=network.failure, message=NETWORK_FAILURE}]"), dart.events);
    }

    @Test
    public void aRetryableFailureFallsBackToTheSecondEngineButNotOnASecureSurface() {
        engines().setFallbackEngines((context, key, request) -> second);
        engine.failPrepare = new DrmException(DrmErrorCode.DECODER_UNAVAILABLE, null);
        String id = load();
        assertEquals(Arrays.asList("load", "prepare failed", "restart", "release"), engine.calls);
        assertTrue(second.calls.containsAll(Arrays.asList("prepare", "setVolume 1.0", "setPlaybackSpeed 1.0", "seekTo 1000", "pause")));
        call("play", id);
        assertEquals("play", second.calls.get(second.calls.size() - 1));

        RecordingEngine secure = new RecordingEngine();
        secure.surface = new Object();
        secure.failPrepare = new DrmException(DrmErrorCode.DECODER_UNAVAILABLE, null);
        engines().setEngines((context, key, request) -> secure);
        List<?> refused = call("load", VideoPlayerPluginTest.map("uri", "http://127.0.0.1:8080/protected.mp4", "sourceType", "NETWORK"),
                VideoPlayerPluginTest.map());
        assertEquals("decoder.unavailable", refused.get(0));
    }
}
