/*
 * Plays generated media through the plug-in's software engine, driving it only by channel messages
 * while checking its internals. The first load in a test swaps the plug-in's fallback factory for
 * a recording wrapper. That wrapper builds the real software engine, keeps it in engine, and hands
 * the plug-in a proxy that copies every reported playback state into states. Session calls are
 * polled until the engine's thread answers, and waitFor polls any condition the same way. After
 * every test, a player whose engine is still unreleased is disposed.
 */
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
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import unnamed.AudioPlaybackSession;
import unnamed.CodecSupport;
import unnamed.DecodeBudgetLimits;
import unnamed.DecodeBudgetPool;
import unnamed.DecodeBudgetReceipt;
import unnamed.DrmErrorCode;
import unnamed.DrmException;
import unnamed.Listener;
import unnamed.PlaybackStateEnum;
import unnamed.PlaybackStateEvent;
import unnamed.Player;
import unnamed.PrimaryPlugin;
import unnamed.SessionIdCounter;
import unnamed.VideoDecoder;

/** The plug-in's software-decode engine (its second engine, reached by its fallback), driven through a player's SessionHostApi. */
@RunWith(RobolectricTestRunner.class)
public class SoftwareEngineTest {
  final DartSide dart = new DartSide();
  final File cache = dart.activity.getCacheDir();
  /**
   * Playback states in the order the wrapped listener saw them; tests clear it by hand between
   * loads.
   */
  final List<Object> states = new ArrayList<>();
  /**
   * The software engine most recently built by the recording factory; tests read its fields
   * directly.
   */
  AudioPlaybackSession engine;
  /**
   * The id of the session opened last, which call addresses.
   */
  String session;
  /** A document provider that hands out the files of the cache folder. */
  public static final class CacheProvider extends android.content.ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
      return android.os.ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
          android.os.ParcelFileDescriptor.MODE_READ_ONLY);
    }
    /**
     * The other provider operations answer null or zero.
     */
    @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
  }

  /** Whether the plug-in's fallback engine is the recording one. */
  boolean recording;

  /** The plug-in's own fallback engine, before the recording one took its place. */
  Function3 plainSoftware;

  static Map<String, Object> map(Object... keyValues) {
    Map<String, Object> map = new LinkedHashMap<>();
    for (int i = 0; i < keyValues.length; i += 2) {
      map.put((String) keyValues[i], keyValues[i + 1]);
    }
    return map;
  }

  /** A player's call, answered once the engine's thread is done: [value] or [code, message, details]. */
  List<?> call(String method, Object... arguments) {
    // The arguments go out as one list, and the plug-in fills in the reply array later.
    Object[] reply = dart.message("yl_player_android.SessionHostApi." + method + "." + session, Arrays.asList(arguments));
    // Runs dart.idle and yields until a reply arrives or 30 seconds pass.
    for (long end = System.currentTimeMillis() + 30_000; reply[0] == DartSide.NO_REPLY && System.currentTimeMillis() < end; ) {
      dart.idle();
      Thread.yield();
    }
    return (List<?>) reply[0];
  }

  SessionIdCounter engines() {
    // The plug-in's idGenerator holds the engine factories: the first choice and the fallback.
    return ((PrimaryPlugin) dart.activity.engine.plugins.pluginsByType.get(PrimaryPlugin.class)).manager.idGenerator;
  }

  /**
   * Loads a source into a new player through the plug-in's own engine choice: the first engine refuses the
   * container and its fallback, the software engine, plays it; the software engine's states are kept.
   */
  List<?> load(String uri, String sourceType) {
    // Only the first load in a test swaps the factory; later loads reuse the recording one, and
    // the plain one is kept for tests that restore it.
    if (!recording) {
      plainSoftware = engines().getFallbackEngines();
      // recordingSoftwareEngine reads the current fallback before this setter runs, so the wrapper
      // wraps the plain engine rather than itself.
      engines().setFallbackEngines(recordingSoftwareEngine());
      recording = true;
    }
    return openAndLoad(uri, sourceType);
  }

  /** The plug-in's second engine, keeping what it reports. */
  Function3<android.content.Context, unnamed.TrackKey, unnamed.LoadRequest, Player> recordingSoftwareEngine() {
    // A raw cast, so the factory can be invoked with the untyped arguments the lambda receives.
    Function3<Object, Object, Object, Player> software = (Function3) engines().getFallbackEngines();
    return (context, key, request) -> {
      engine = (AudioPlaybackSession) software.invoke(context, key, request);
      // The proxy forwards every Player call to the real engine and changes only setListener,
      // whose listener it wraps.
      return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] {Player.class}, (proxy, method, args) -> {
        if (method.getName().equals("setListener")) {
          Listener listener = (Listener) args[0];
          args[0] = (Listener) (k, event) -> {
            // Each state is recorded before the original listener sees it, so states keeps the
            // order of events.
            if (event instanceof PlaybackStateEvent) states.add(((PlaybackStateEvent) event).state.state);
            return listener.invoke(k, event);
          };
        }
        // Reflection wraps anything the engine throws, which is why failures that must keep their
        // type are loaded through the plain factory.
        return method.invoke(engine, args);
      });
    };
  }

  List<?> openAndLoad(String uri, String sourceType) {
    // Each load opens a fresh session, and the load's options map is empty.
    session = (String) ((Map<?, ?>) dart.api("yl_player_android.VideoPlayerHostApi.openSession",
        map("version", 8, "options", map("value", 1))).get(0)).get("sessionId");
    return call("load", map("uri", uri, "sourceType", sourceType), map());
  }

  String mediaId(List<?> loaded) {
    // The load reply's value carries the media id that the session's other calls name.
    return (String) ((Map<?, ?>) loaded.get(0)).get("mediaId");
  }

  long position(String id) throws Exception {
    // status takes the media id and a timestamp; its position is in milliseconds, as a seekTo 100
    // reading back 100 shows.
    return (Long) ((Map<?, ?>) call("status", id, System.nanoTime()).get(0)).get("position");
  }

  void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
    // Polls every 5 ms for up to 30 seconds; the final assert fails the test if the condition
    // never held.
    for (long end = System.currentTimeMillis() + 30_000; !done.call() && System.currentTimeMillis() < end; ) {
      dart.idle();
      Thread.sleep(5);
    }
    assertTrue(done.call());
  }

  /** Closes the player; its engine has let go of everything once this returns. */
  void dispose() throws Exception {
    // Kept in a local so the wait checks this engine, whatever the field holds later.
    AudioPlaybackSession closing = engine;
    call("dispose");
    // The call answers before teardown ends, and the engine being released with its audio sink
    // gone marks it done.
    waitFor(() -> closing.released && closing.audioSink == null);
  }

  @Test
  public void aFileAndAContentSourceOpenListTheirStreamsAndBecomeReady() throws Exception {
    File media = TestMedia.mp4(cache, true);
    mediaId(load("file://" + media, "FILE"));
    // The file has three streams; the engine chose stream 1 for audio and video 160 pixels wide,
    // and it reports software decoding.
    assertEquals(3, engine.decoder.info.streams.size());
    assertEquals(160, engine.videoStream.width);
    assertEquals(1, engine.selectedAudioIndex);
    assertEquals(CodecSupport.SOFTWARE, engine.supportState);
    assertEquals("LOADING", states.get(0).toString());
    assertEquals("READY", states.get(1).toString());

    // Registers the provider under the authority the content URI names.
    Robolectric.setupContentProvider(CacheProvider.class, "com.example.tvs.test_media");
    // The first player is disposed and its states cleared; the second load keeps the recording
    // factory already in place.
    dispose();
    states.clear();
    mediaId(load("content://com.example.tvs.test_media/two.mp4", "CONTENT"));
    assertEquals(3, engine.decoder.info.streams.size());
    assertEquals(Arrays.asList("LOADING", "READY"), Arrays.asList(states.get(0).toString(), states.get(1).toString()));
  }

  @Test
  public void playingDecodesAudioIntoTheTrackAndShowsVideoFramesOnTheClock() throws Exception {
    String id = mediaId(load("file://" + TestMedia.mp4(cache, false), "FILE"));
    long start = System.currentTimeMillis();
    call("play", id);
    // Both a rendered video frame and audio written to the track must be seen before completion is
    // awaited.
    waitFor(() -> engine.firstFrameRendered && engine.audioSink.writtenFrames > 0);
    waitFor(() -> states.contains(PlaybackStateEnum.COMPLETED));
    // One second of media is shown over (at least about) one second of the clock.
    assertTrue(System.currentTimeMillis() - start >= 800);
    assertTrue(engine.audioSink.audioTrack.getPlaybackHeadPosition() > 0);
    // After completion the position is at least 900 ms.
    assertTrue(position(id) >= 900);
  }

  @Test
  public void pauseResumeSeekVolumeSpeedAudioTrackAndRelease() throws Exception {
    String id = mediaId(load("file://" + TestMedia.mp4(cache, true), "FILE"));
    call("play", id);
    waitFor(() -> engine.currentPositionUs() > 200_000);
    call("pause", id);
    long paused = position(id);
    // While paused, 100 ms of wall time must not move the position.
    Thread.sleep(100);
    assertEquals(paused, position(id));
    // Each seek raises the engine's seek generation by exactly one.
    long generation = engine.seekGeneration;
    call("seekTo", id, 100);
    assertEquals(100L, position(id));
    assertEquals(generation + 1, engine.seekGeneration);
    // setVolume is sent without a media id.
    call("setVolume", 0.5);
    call("setSpeed", id, 2.0);
    // Both are applied on the decoder's thread after the calls answer.
    waitFor(() -> engine.audioSink.volume == 0.5f && engine.audioSink.audioTrack.getPlaybackParams().getSpeed() == 2.0f);

    // Selecting this track id moves the sink to stream 2, the 48 kHz one.
    call("selectAudio", id, "ffmpeg-audio-2");
    assertEquals(2, engine.audioSink.stream.index);
    assertEquals(48000, engine.audioSink.format.getSampleRate());
    call("play", id);
    waitFor(() -> engine.currentPositionUs() > 300_000);
    // After resuming, the last recorded state is PLAYING.
    assertEquals(PlaybackStateEnum.PLAYING, states.get(states.size() - 1));

    dispose();
    // Dispose also shuts down the decoder's executor.
    waitFor(() -> ((java.util.concurrent.ExecutorService) engine.decoderDispatcher.getExecutor()).isShutdown());
  }

  /**
   * On a device with a hardware AVC decoder the engine decodes the video on it (VideoDecoder): the stream's frames are
   * queued and drained, the end of input ends its stream, a seek flushes it and starts again at a key frame, dispose closes it.
   */
  @Test
  public void aHardwareDecoderDecodesTheVideo() throws Exception {
    // Registers an AVC decoder under this name through CodecChoiceTest's helper, so the engine
    // finds a hardware decoder.
    unnamed.CodecChoiceTest.addAvcDecoder("c2.vendor.avc.decoder", true);
    int[] queued = {0};
    // Robolectric's codec copies each input buffer to the output and counts it; input and output
    // buffers are each 64 KiB (1 << 16).
    ShadowMediaCodec.addDecoder("c2.vendor.avc.decoder", new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> {
      queued[0]++;
      out.put(in);
    }));
    String id = mediaId(load("file://" + TestMedia.mp4(cache, false), "FILE"));
    VideoDecoder decoder = engine.videoRenderer;
    assertEquals(CodecSupport.HARDWARE, engine.supportState);
    assertEquals("c2.vendor.avc.decoder", engine.decoderName);
    // Before any output a seek flushes it and sends the codec config again, then the key frame at or before 600 ms.
    call("seekTo", id, 600);
    // Polled rather than asserted, since the seek is applied on the decoder's thread.
    waitFor(() -> decoder.minPresentationTimeUs == 600_000L && decoder.pendingCodecConfig);
    call("play", id);
    waitFor(() -> states.contains(PlaybackStateEnum.COMPLETED));
    assertTrue(engine.firstFrameRendered && decoder.outputReceived && !decoder.awaitingKeyFrame && !decoder.pendingCodecConfig);
    // The end of the input reached the decoder, which gave out what it held.
    assertTrue(decoder.endOfStream);
    // More than one input and fewer than 25 were queued for the one second of video.
    assertTrue(queued[0] > 1 && queued[0] < 25);
    dispose();
    // Dispose also clears the engine's video renderer field.
    assertEquals(null, engine.videoRenderer);
  }

  @Test
  public void aRangeSourceOverLoopbackPlaysAndAFailingOneReportsItsFailure() throws Exception {
    // A cut of 0 sends every answer whole.
    try (RangeServer server = new RangeServer(Files.readAllBytes(TestMedia.mp4(cache, false).toPath()), 0)) {
      String id = mediaId(load(server.url("/media.mp4"), "NETWORK"));
      assertEquals("READY", states.get(1).toString());
      // One request asked for the file from its first byte.
      assertTrue(server.ranges.contains("bytes=0-"));
      call("play", id);
      waitFor(() -> engine.firstFrameRendered);
      dispose();

      // The server goes after the first engine's read: the software engine's range read fails, and its
      // recorded failure (the 503), not FFmpeg's I/O error, reaches the Dart side. The failures load through the
      // plug-in's own fallback: a failure the engine throws at once would reach the recording proxy's caller
      // wrapped (its methods declare no IOException).
      engines().setFallbackEngines(plainSoftware);
      // Allows one more answer: the first engine's read is served, and the software engine's range
      // request then gets 503.
      server.answers = 1;
      List<?> failed = openAndLoad(server.url("/media.mp4"), "NETWORK");
      // The reply's first two elements are the error code and its message.
      assertEquals(Arrays.asList("platform.failure", "Unexpected response code 503"), failed.subList(0, 2));
    }
    // A file that is not media: FFmpeg's own text, and nothing past it, is the message.
    File text = new File(cache, "notmedia.mp4");
    // Named .mp4, so the failure comes from the content, not the extension.
    Files.write(text.toPath(), "plain text, not a container".getBytes());
    assertEquals(Arrays.asList("platform.failure", "Cannot open media: Invalid data found when processing input"),
        openAndLoad("file://" + text, "FILE").subList(0, 2));
  }

  @Test
  public void theDecodeBudgetRefusesAFramePastItsLimits() throws Exception {
    // Another software decode holds 100 frames of the process's pool: this player's first frame is refused.
    YlSoftwareDecodeBudget other = new YlSoftwareDecodeBudget(new DecodeBudgetLimits(1L << 40, 1000, 1000L), DecodeBudgetPool.DEFAULT);
    DecodeBudgetReceipt held = other.reserve(1L << 20, 100);
    try {
      String id = mediaId(load("file://" + TestMedia.mp4(cache, false), "FILE"));
      String events = "yl_player_android.PlayerFlutterApi.onEvent." + session;
      // Subscribes to the session's event channel before play, so the error event is captured.
      dart.receive(events);
      call("play", id);
      waitFor(() -> !dart.events.isEmpty());
      assertEquals(events + ": [{type=error, code=resource.exhausted, message=RESOURCE_EXHAUSTED}]", dart.events.get(0));
      assertTrue(!engine.firstFrameRendered);
    } finally {
      // Returns the reservation to the shared pool so later tests are not refused.
      held.close();
      other.close();
    }
  }

  @Test
  public void aDecodingFailureOfTheFirstEngineFallsBackToTheSoftwareOne() throws Exception {
    // The first engine can't decode the source; the plug-in's second engine takes over and plays it.
    engines().setEngines((context, key, request) -> (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
        new Class<?>[] {Player.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "configureAndPrepare": throw new DrmException(DrmErrorCode.DECODER_UNSUPPORTED, null);
            case "prepareAsync": return kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred(kotlin.Unit.INSTANCE);
            case "getSurfaceInfo": return null;
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            // Other methods do nothing, answering false for boolean results and Unit otherwise.
            default: return method.getReturnType() == boolean.class ? false : kotlin.Unit.INSTANCE;
          }
        }));
    Function3<android.content.Context, unnamed.TrackKey, unnamed.LoadRequest, Player> software = recordingSoftwareEngine();
    engines().setFallbackEngines(software);
    String id = mediaId(openAndLoad(TestMedia.mp4(cache, false).getAbsolutePath(), "FILE"));
    assertTrue(states.contains(PlaybackStateEnum.READY));
    call("play", id);
    // Playing must reach the software engine: a rendered frame and its playing flag.
    waitFor(() -> engine.firstFrameRendered && engine.playing);
  }

  @After
  public void disposePlayer() throws Exception {
    // Skipped when no engine was built or the test has already disposed it.
    if (engine != null && !engine.released) {
      dispose();
    }
  }
}
