package dev.beltezo.yl_player_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.example.tvs.DartSide;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function3;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AudioPlaybackSession;
import unnamed.CodecSupport;
import unnamed.Listener;
import unnamed.PlaybackStateEvent;
import unnamed.Player;
import unnamed.PrimaryPlugin;
import unnamed.SessionIdCounter;

/** The plug-in's software-decode engine (its second engine), driven through a player's SessionHostApi. */
@RunWith(RobolectricTestRunner.class)
public class SoftwareEngineTest {
  final DartSide dart = new DartSide();
  final File cache = dart.activity.getCacheDir();
  final List<Object> states = new ArrayList<>();
  AudioPlaybackSession engine;
  String session;

  static Map<String, Object> map(Object... keyValues) {
    Map<String, Object> map = new LinkedHashMap<>();
    for (int i = 0; i < keyValues.length; i += 2) {
      map.put((String) keyValues[i], keyValues[i + 1]);
    }
    return map;
  }

  /** A player's call, answered once the engine's thread is done: [value] or [code, message, details]. */
  List<?> call(String method, Object... arguments) {
    Object[] reply = dart.message("yl_player_android.SessionHostApi." + method + "." + session, Arrays.asList(arguments));
    for (long end = System.currentTimeMillis() + 10_000; reply[0] == DartSide.NO_REPLY && System.currentTimeMillis() < end; ) {
      dart.idle();
      Thread.yield();
    }
    return (List<?>) reply[0];
  }

  /** Loads a source into a new player whose first engine is the plug-in's software one; its states are kept. */
  List<?> load(String uri, String sourceType) {
    SessionIdCounter engines = ((PrimaryPlugin) dart.activity.engine.plugins.pluginsByType.get(PrimaryPlugin.class)).manager.idGenerator;
    Function3<Object, Object, Object, Player> software = (Function3) engines.getFallbackEngines();
    engines.setEngines((context, key, request) -> {
      engine = (AudioPlaybackSession) software.invoke(context, key, request);
      return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] {Player.class}, (proxy, method, args) -> {
        if (method.getName().equals("setListener")) {
          Listener listener = (Listener) args[0];
          args[0] = (Listener) (k, event) -> {
            if (event instanceof PlaybackStateEvent) states.add(((PlaybackStateEvent) event).state.state);
            return listener.invoke(k, event);
          };
        }
        return method.invoke(engine, args);
      });
    });
    session = (String) ((Map<?, ?>) dart.api("yl_player_android.VideoPlayerHostApi.openSession",
        map("version", 8, "options", map("value", 1))).get(0)).get("sessionId");
    return call("load", map("uri", uri, "sourceType", sourceType), map());
  }

  String mediaId(List<?> loaded) {
    return (String) ((Map<?, ?>) loaded.get(0)).get("mediaId");
  }

  long position(String id) throws Exception {
    return (Long) ((Map<?, ?>) call("status", id, System.nanoTime()).get(0)).get("position");
  }

  void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
    for (long end = System.currentTimeMillis() + 10_000; !done.call() && System.currentTimeMillis() < end; ) {
      dart.idle();
      Thread.sleep(5);
    }
    assertTrue(done.call());
  }

  @Test
  public void aFileAndAContentSourceOpenListTheirStreamsAndBecomeReady() throws Exception {
    File media = TestMedia.mp4(cache, true);
    mediaId(load(media.getAbsolutePath(), "FILE"));
    assertEquals(3, engine.decoder.info.streams.size());
    assertEquals(160, engine.videoStream.width);
    assertEquals(1, engine.selectedAudioIndex);
    assertEquals(CodecSupport.SOFTWARE, engine.supportState);
    assertEquals("LOADING", states.get(0).toString());
    assertEquals("READY", states.get(1).toString());

    Robolectric.setupContentProvider(YlContentSourceTest.CacheProvider.class, "com.example.tvs.test_media");
    states.clear();
    mediaId(load("content://com.example.tvs.test_media/two.mp4", "CONTENT"));
    assertEquals(3, engine.decoder.info.streams.size());
    assertEquals(Arrays.asList("LOADING", "READY"), Arrays.asList(states.get(0).toString(), states.get(1).toString()));
  }

  @Test
  public void playingDecodesAudioIntoTheTrackAndShowsVideoFramesOnTheClock() throws Exception {
    String id = mediaId(load(TestMedia.mp4(cache, false).getAbsolutePath(), "FILE"));
    call("play", id);
    waitFor(() -> engine.firstFrameRendered && engine.audioSink.writtenFrames > 0);
    waitFor(() -> states.contains(unnamed.PlaybackStateEnum.COMPLETED));
    assertTrue(engine.audioSink.audioTrack.getPlaybackHeadPosition() > 0);
    assertTrue(position(id) >= 900);
  }
}
