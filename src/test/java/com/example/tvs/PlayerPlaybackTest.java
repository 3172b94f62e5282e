/*
 * Robolectric tests that drive one player session end to end. Each test opens a session through
 * the Dart-side helper, loads a source, and sends play, pause, seek, speed, volume and status
 * messages on the session's channels. It then checks the replies, the error events and the
 * engine's state. Sources are HLS playlists, packed audio or an MP4 written into the activity's
 * cache, or streams served by a local RtmpServer, and fake decoders in the shadow codec list let
 * the engine run. The main looper is paused, so every test advances it with run; tests waiting on
 * engine or network threads alternate real sleeps with looper steps until a reply arrives. The
 * fields session, dir and created are set by the loading helpers and read by the assertions after
 * them.
 */
package com.example.tvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import dev.beltezo.yl_player_android.TestMedia;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferredKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowSurfaceView;

import unnamed.AudioCapabilitiesInfo;
import unnamed.CapabilitiesReceiver;
import unnamed.DrmErrorCode;
import unnamed.DrmException;
import unnamed.MediaEngines;
import unnamed.MediaPlayer;
import unnamed.PlayerSession;
import unnamed.PrimaryPlugin;
import unnamed.Player;
import unnamed.RtmpServer;
import unnamed.SessionIdCounter;
import unnamed.StreamPlayer;

/** A player's source loaded into an engine (the app's StreamPlayer, or the software one it falls back to), driven through the plug-in's SessionHostApi. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPlaybackTest {
    /**
     * The Dart end of the channels, holding the activity and the events received; JUnit makes a
     * new test instance per test, so each test starts with a fresh one.
     */
    final DartSide dart = new DartSide();
    /**
     * Id of the session opened by the latest load, appended to every channel name; null until a
     * helper opens one.
     */
    String session;
    /**
     * Cache folder of the generated media, reused by anEngineErrorReachesDart to point a second
     * load at a file that is not there.
     */
    File dir;
    /**
     * The engine the replaced factory built at load, kept so tests can read its
     * playbackController; it stays null in tests that do not go through loadIntoStreamPlayer.
     */
    StreamPlayer created;

    PrimaryPlugin plugin() {
        // The plug-in instance is looked up by its class in the activity engine's plug-in
        // registry.
        return (PrimaryPlugin) dart.activity.engine.plugins.pluginsByType.get(PrimaryPlugin.class);
    }

    SessionIdCounter engines() {
        // Id counter of the plug-in's manager, which also carries the engine and fallback
        // factories that tests replace.
        return plugin().manager.idGenerator;
    }

    List<?> call(String method, Object... arguments) {
        // Channel name is the shared SESSION prefix, the method, a dot and the current session id;
        // before a session exists, Java string concatenation makes that suffix the text null.
        return dart.api(VideoPlayerPluginTest.SESSION + method + "." + session, arguments);
    }

    /** The device has a hardware AVC decoder. */
    static void addDecoder() {
        // Registers one hardware-accelerated decoder with a 1920x1080 AVC format, so engines that
        // look for a video decoder find one; every load through loadIntoStreamPlayer calls this
        // first.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.vendor.avc.decoder").setIsHardwareAccelerated(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(false).setColorFormats(new int[]{21})
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080)).build()).build());
    }

    /** A 12 s HLS item in the app's cache, loaded into the app's own engine (StreamPlayer). */
    String loadFromCache() throws Exception {
        dir = new File(dart.activity.getCacheDir(), "media");
        dir.mkdirs();
        // Three 4.0 s entries under a target duration of 4 give the 12000 ms duration the status
        // test expects, and the end-list tag marks the playlist as complete rather than live.
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:4\n");
        for (int i = 0; i < 3; i++) {
            // Each segment holds only a short text, so nothing the load or status reports depends
            // on its contents.
            Files.write(new File(dir, "seg" + i + ".ts").toPath(), ("segment " + i).getBytes(StandardCharsets.UTF_8));
            playlist.append("#EXTINF:4.0,\nseg").append(i).append(".ts\n");
        }
        Files.write(new File(dir, "vod.m3u8").toPath(), playlist.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
        Object[] loaded = loadIntoStreamPlayer("file://" + dir + "/vod.m3u8", "FILE");
        // One simulated second lets the load reach a ready or failed source and send its reply.
        run(1000);
        // The reply is a list whose first item is a map; its mediaId is the id that play, seek and
        // status take.
        return (String) ((Map<?, ?>) ((List<?>) loaded[0]).get(0)).get("mediaId");
    }

    /**
     * A 6 s HLS item of packed AAC (2 s segments of 94 ADTS frames, 48 kHz stereo) in the app's cache, on a device whose AAC
     * decoder makes 1024 frames of 16-bit PCM of each frame; encrypted: AES-128 with one key, each segment's IV its media
     * sequence number (from 7).
     */
    String loadAudioFromCache(boolean encrypted) throws Exception {
        // 94 frames of 1024 samples at 48 kHz last 94 × 1024 / 48000 ≈ 2.005 s, matching each 2.0
        // s playlist entry.
        return loadPackedAudio("c2.android.aac.decoder", "audio/mp4a-latm", adtsFrames(94), ".aac", encrypted);
    }

    /** ADTS frames of AAC, 48 kHz stereo, each of 1024 samples (8 bytes: its header and one byte). */
    static byte[] adtsFrames(int count) {
        // Every frame is the same 8 bytes, so count frames take count × 8 bytes; 94 frames make
        // 752.
        byte[] frames = new byte[count * 8];
        for (int at = 0; at < frames.length; at += 8) {
            System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x4C, (byte) 0x80, 1, 0x1F, (byte) 0xFC, 0}, 0, frames, at, 8);
        }
        return frames;
    }

    /** Three 2 s segments of packed audio, on a device whose decoder of its type makes 4096 bytes of PCM of each frame. */
    String loadPackedAudio(String decoder, String mime, byte[] segment, String extension, boolean encrypted) throws Exception {
        // The decoder is registered before the load so the engine finds one for this type.
        addAudioDecoder(decoder, mime);
        dir = new File(dart.activity.getCacheDir(), "media");
        dir.mkdirs();
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:2\n");
        // Sixteen bytes, the key length AES-128 takes.
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        if (encrypted) {
            Files.write(new File(dir, "key.bin").toPath(), key);
            // The key tag gives no IV attribute, so each segment's IV is its media sequence
            // number, counted from 7.
            playlist.append("#EXT-X-MEDIA-SEQUENCE:7\n#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\"\n");
        }
        for (int i = 0; i < 3; i++) {
            // Segment i is encrypted with sequence 7 + i, so a0 uses 7, a1 uses 8 and a2 uses 9;
            // unencrypted, all three files hold the same bytes.
            Files.write(new File(dir, "a" + i + extension).toPath(), encrypted ? encrypt(segment, key, 7 + i) : segment);
            playlist.append("#EXTINF:2.0,\na").append(i).append(extension).append("\n");
        }
        Files.write(new File(dir, "audio.m3u8").toPath(), playlist.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
        Object[] loaded = loadIntoStreamPlayer("file://" + dir + "/audio.m3u8", "FILE");
        run(1000);
        return (String) ((Map<?, ?>) ((List<?>) loaded[0]).get(0)).get("mediaId");
    }

    /** The device's decoder of this audio type, making 4096 bytes of PCM (1024 frames of 16-bit stereo) of each frame. */
    static void addAudioDecoder(String decoder, String mime) {
        // The codec list entry advertises a 48 kHz stereo decoder under the given name and type,
        // which the engine needs to find before it picks a codec.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(decoder).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(false)
                        .setMediaFormat(MediaFormat.createAudioFormat(mime, 48000, 2)).build()).build());
        // The shadow codec takes input buffers of 1024 bytes and output buffers of 4096. For every
        // input it consumes the whole buffer and writes 4096 zero bytes, whatever the frame holds.
        // Each frame therefore yields 1024 stereo 16-bit frames, since 1024 × 2 × 2 = 4096.
        ShadowMediaCodec.addDecoder(decoder, new ShadowMediaCodec.CodecConfig(1024, 4096, (in, out) -> {
            in.position(in.limit());
            out.put(new byte[4096]);
        }));
    }

    static byte[] encrypt(byte[] plain, byte[] key, long sequence) throws Exception {
        byte[] iv = new byte[16];
        // Bytes 0 to 7 stay zero and the sequence goes big-endian, ByteBuffer's default order,
        // into bytes 8 to 15; sequence 7 gives fifteen zero bytes followed by 7.
        java.nio.ByteBuffer.wrap(iv).putLong(8, sequence);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.IvParameterSpec(iv));
        // PKCS#5 always pads, so 752 plain bytes, an exact 47 blocks, become 768 with one full
        // block of padding.
        return cipher.doFinal(plain);
    }

    /** A packed AC-4 item: the app's AacExtractor finds each segment's 50 frames after its ID3 tag, each decoded into the AudioTrack. */
    @Test
    public void ac4FramesAfterAnId3TagAreDecodedIntoTheAudioTrack() throws Exception {
        // An ID3 header of ten bytes whose last byte holds the tag size 20, then 20 body bytes, so
        // the first frame begins at offset 30.
        java.io.ByteArrayOutputStream segment = new java.io.ByteArrayOutputStream();
        segment.writeBytes(new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 20});
        segment.writeBytes(new byte[20]);
        for (int i = 0; i < 50; i++) {
            // Each frame comes from ExtractorTest.ac4Frame with the arguments 300 and i + 1.
            segment.writeBytes(unnamed.ExtractorTest.ac4Frame(300, i + 1));
        }
        List<Integer> written = new ArrayList<>();
        // Each write's length is recorded, so the sum counts the PCM bytes that reached any
        // AudioTrack.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data.length));
        call("play", loadPackedAudio("c2.dolby.ac4.decoder", "audio/ac4", segment.toByteArray(), ".ac4", false));
        // Seven simulated seconds outlast the 6 s item, so all three segments are decoded.
        run(7000);
        // 3 segments × 50 frames × 4096 bytes = 614400.
        assertEquals(3 * 50 * 4096, written.stream().mapToInt(Integer::intValue).sum());
    }

    /** An AES-128 item: its key is loaded, each segment decrypted, and every frame of its packed audio reaches the AudioTrack. */
    @Test
    public void anEncryptedItemIsDecryptedAndItsAudioPlays() throws Exception {
        List<Integer> written = new ArrayList<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data.length));
        String id = loadAudioFromCache(true);
        call("play", id);
        run(7000);
        // 3 segments × 94 frames × 4096 bytes = 1155072, so every frame of every decrypted segment
        // reached the track.
        assertEquals(3 * 94 * 4096, written.stream().mapToInt(Integer::intValue).sum());
    }

    /**
     * Opens a player and loads the source into the plug-in's engine (kept here as it is made) on a device with an AVC decoder;
     * the reply comes once the source is ready or failed.
     */
    Object[] loadIntoStreamPlayer(String uri, String sourceType) {
        addDecoder();
        // The engine factory is replaced by one that builds the plug-in's own StreamPlayer through
        // MediaEngines and keeps it in created.
        engines().setEngines((context, key, request) -> created = (StreamPlayer) MediaEngines.streamPlayer(context, key, request));
        // The map returned by open carries the sessionId that names every channel of this player.
        session = (String) VideoPlayerPluginTest.open(dart).get("sessionId");
        // Listening on the event channel before loading lets error events raised during the load
        // land in dart.events.
        dart.receive("yl_player_android.PlayerFlutterApi.onEvent." + session);
        // The reply array stays at DartSide.NO_REPLY until the load answers, so callers step the
        // looper before reading index 0.
        return dart.message(VideoPlayerPluginTest.SESSION + "load." + session, Arrays.asList(
                VideoPlayerPluginTest.map("uri", uri, "sourceType", sourceType), VideoPlayerPluginTest.map()));
    }

    /** A live stream's messages: AVC and AAC sequence headers, a keyframe, then audio and video every 250 ms. */
    public static List<Object[]> liveMedia(int tags) {
        // Each entry is a message type, a timestamp in ms and a payload; the docstring and the
        // three opening entries show 9 used for video and 8 for audio.
        List<Object[]> media = new ArrayList<>();
        media.add(new Object[]{9, 0, new byte[]{0x17, 0, 0, 0, 0, 1, 0x42, 0, 0x1e, (byte) 0xFF, (byte) 0xE1, 0, 4, 0x67, 0x42,
                0, 0x1e, 1, 0, 2, 0x68, (byte) 0xce}});
        media.add(new Object[]{8, 0, new byte[]{(byte) 0xAF, 0, 0x12, 0x10}});
        media.add(new Object[]{9, 0, new byte[]{0x17, 1, 0, 0, 0, 0, 0, 0, 1, 0x65}});
        // Odd i sends audio and even i sends video, at i × 250 ms; 80 tags reach 20000 ms and 4
        // tags reach 1000 ms.
        for (int i = 1; i <= tags; i++) {
            media.add(i % 2 == 0 ? new Object[]{9, i * 250, new byte[]{0x27, 1, 0, 0, 0, 0, 0, 0, 1, 0x41}}
                    : new Object[]{8, i * 250, new byte[]{(byte) 0xAF, 1, 0x21}});
        }
        return media;
    }

    /** Loads the server's cam1; the engine's loader thread reads its tags, so the clock moves with real time until the load answers. */
    String rtmpMediaId(RtmpServer server) throws InterruptedException {
        Object[] loaded = loadIntoStreamPlayer("rtmp://127.0.0.1:" + server.port() + "/live/cam1", "NETWORK");
        // Up to 2000 rounds of a 5 ms sleep and a 5 ms looper step, about 10 s, because the reply
        // waits on the loader thread's progress in real time.
        for (int i = 0; i < 2000 && loaded[0] == DartSide.NO_REPLY; i++) {
            Thread.sleep(5);
            run(5);
        }
        return (String) ((Map<?, ?>) ((List<?>) loaded[0]).get(0)).get("mediaId");
    }

    @Test
    public void anRtmpUrlPlaysAsLiveAndNotSeekable() throws Exception {
        try (RtmpServer server = new RtmpServer("cam1", liveMedia(80), true)) {
            String id = rtmpMediaId(server);
            call("play", id);
            run(1000);
            Map<?, ?> status = (Map<?, ?>) call("status", id, 1).get(0);
            assertEquals(Arrays.asList(true, "playing"), Arrays.asList(status.get("live"), status.get("state")));
            // Seekability is read from the controller's stats snapshot, since the status map does
            // not carry it.
            assertFalse(created.playbackController.buildStatsSnapshot().seekable);
            // A live source refuses a seek with policy.unsupported, even at a valid position.
            assertEquals("policy.unsupported", call("seekTo", id, 1000).get(0));
            // The server's own thread fills the command list, so it is read under its lock.
            synchronized (server.commands) {
                assertEquals(Arrays.asList("connect", "createStream", "play"), server.commands);
            }
        }
    }

    /** The server goes away while playing: the controller reconnects, refused each time, then its error reaches Dart. */
    @Test
    public void aLostRtmpServerIsReconnectedThenItsErrorReachesDart() throws Exception {
        // Leaving this block closes the server while the session plays, and that starts the loss.
        try (RtmpServer server = new RtmpServer("cam1", liveMedia(40), true)) {
            call("play", rtmpMediaId(server));
            run(1000);
        }
        // Once the loss is met, reconnects follow after 500, 1000 and 2000 ms, each refused; the third fails the source.
        // Each refusal comes from the connection's own thread, so the clock moves with real time while it is awaited.
        long[] at = new long[5];
        // The loop ends at the first event, or after about 10 s.
        for (int i = 0; i < 2000 && dart.events.isEmpty(); i++) {
            Thread.sleep(5);
            run(5);
            int count = created.playbackController.retryCount;
            // at[n] keeps the first clock time at which retryCount read n; counts of 4 or more are
            // not recorded.
            if (count < 4 && at[count] == 0L) {
                at[count] = SystemClock.elapsedRealtime();
            }
        }
        // at[4] is when the error event arrived, after the last refusal.
        at[4] = SystemClock.elapsedRealtime();
        assertTrue(at[1] > 0L && at[3] > at[2] && at[2] > at[1]);
        // For example, retries counted at 1000, 1500 and 2500 ms of clock time with the event at
        // 4500 give delays of 500, 1000 and 2000, each of which must fall within a 100 ms window.
        long[] delays = {at[2] - at[1], at[3] - at[2], at[4] - at[3]};
        assertTrue(Arrays.toString(delays), delays[0] >= 500L && delays[0] < 600L && delays[1] >= 1000L && delays[1] < 1100L
                && delays[2] >= 2000L && delays[2] < 2100L);
        // Exactly one event, the error, may have reached Dart; the reconnects themselves send
        // nothing.
        assertEquals(Collections.singletonList("yl_player_android.PlayerFlutterApi.onEvent." + session
                + ": [{type=error, code=connection.failed, message=CONNECTION_FAILED}]"), dart.events);
    }

    /** The server goes silent while playing: the connection's inactivity deadline (15 s while not paused) ends it, and the controller takes the loss as a reconnect. */
    @Test
    public void aSilentRtmpServerHitsTheInactivityDeadline() throws Exception {
        try (RtmpServer server = new RtmpServer("cam1", liveMedia(80), true)) {
            call("play", rtmpMediaId(server));
            // Wall-clock time is measured because the deadline runs on the connection's own
            // thread.
            long start = System.nanoTime();
            // Stops as soon as the first reconnect is counted, or after about 20 s.
            for (int i = 0; i < 4000 && created.playbackController.retryCount == 0; i++) {
                Thread.sleep(5);
                run(5);
            }
            long elapsedMs = (System.nanoTime() - start) / 1_000_000L;
            // The 15 s deadline passes if it fires between 14.5 s and 20 s of real time with
            // exactly one retry.
            assertTrue(elapsedMs + " ms", elapsedMs > 14500L && elapsedMs < 20000L && created.playbackController.retryCount == 1);
        }
    }

    /**
     * Connect failures at load: a refused connection and an unknown host (retryable: the controller holds each as a
     * reconnect for the next play), a bad handshake and a missing stream; the load, which waits for a ready or failed
     * source, fails with each one's own code.
     */
    @Test
    public void rtmpConnectFailuresAtLoadEndTheLoadInTheirErrors() throws Exception {
        int refused;
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so a connect to it is refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            refused = closed.getLocalPort();
        }
        try (RtmpServer server = new RtmpServer("cam1", liveMedia(4), true); RtmpServer bad = new RtmpServer("cam1", liveMedia(4), false)) {
            // The .invalid top-level name is reserved and never resolves, the second server fails
            // the handshake, and cam2 is not served where only cam1 is.
            String[][] cases = {{"rtmp://127.0.0.1:" + refused + "/live/cam1", "connection.failed"},
                    {"rtmp://no-such-host.invalid/live/cam1", "host.unresolved"},
                    {"rtmp://127.0.0.1:" + bad.port() + "/live/cam1", "handshake.failed"},
                    {"rtmp://127.0.0.1:" + server.port() + "/live/cam2", "rtmp.stream_unavailable"}};
            for (String[] c : cases) {
                // Each case opens a new session, so session and created follow the latest case.
                Object[] loaded = loadIntoStreamPlayer(c[0], "NETWORK");
                for (int i = 0; i < 2000 && loaded[0] == DartSide.NO_REPLY; i++) {
                    Thread.sleep(5);
                    run(5);
                }
                // The URL is the assertion message, so a failure names its case.
                assertEquals(c[0], c[1], ((List<?>) loaded[0]).get(0));
            }
        }
    }

    MediaPlayer media() {
        // The engine's media player, read directly from its controller's exoPlayer field.
        return created.playbackController.exoPlayer;
    }

    @Test
    public void aLoadedSourcePlaysPausesSeeksAndReportsItsStatus() throws Exception {
        String id = loadFromCache();
        // The first media of the first session gets the id a1-s1.
        assertEquals("a1-s1", id);
        call("play", id);
        // Two simulated seconds of play give position 2000 of the 12000 ms item; all 12000 is
        // buffered because the segments are local.
        run(2000);
        assertEquals(VideoPlayerPluginTest.map("sequence", 1L, "position", 2000L, "duration", 12000L, "buffered", 12000L,
                "live", false, "state", "playing"), call("status", id, 1).get(0));
        call("pause", id);
        // The seek and the speed of 2 are set while paused; setVolume takes no media id.
        call("seekTo", id, 6000);
        call("setSpeed", id, 2.0);
        call("setVolume", 0.5);
        run(1000);
        assertEquals(0.5f, media().volume, 0f);
        assertEquals("paused", ((Map<?, ?>) call("status", id, 2).get(0)).get("state"));
        // While paused, the position stays at the seek target.
        assertEquals(6000L, ((Map<?, ?>) call("status", id, 3).get(0)).get("position"));
        call("play", id);
        run(1000);
        // One second at 2x moves the position from 6000 to 6000 + 2 × 1000 = 8000.
        assertEquals(8000L, ((Map<?, ?>) call("status", id, 4).get(0)).get("position"));
        // A negative position is invalid.argument, speed 8 is policy.unsupported, and an id never
        // issued to this session is session.stale.
        assertEquals("invalid.argument", call("seekTo", id, -1).get(0));
        assertEquals("policy.unsupported", call("setSpeed", id, 8.0).get(0));
        assertEquals("session.stale", call("play", "a1-s9").get(0));
    }

    /** After a seek the audio is decoded again from the segment's start; its first PCM reaching the AudioTrack starts at the target frame. */
    @Test
    public void aSeekTrimsTheFirstAudioToTheTargetFrame() throws Exception {
        // The item is loaded but never played; the seek alone makes the engine decode from the
        // segment that holds 3 s.
        String id = loadAudioFromCache(false);
        List<Integer> written = new ArrayList<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data.length));
        // The target is 896 frames into frame 46, so 1024 − 896 = 128 frames are left; 128 × 2
        // channels × 2 bytes = 512 bytes for the first write, then whole 4096-byte frames.
        call("seekTo", id, 3000);
        run(1000);
        // Frame 46 of the segment from 2 s (at 2.981 s) holds the target: 128 of its 1024 frames are left.
        assertEquals(Arrays.asList(512, 4096), written.subList(0, 2));
    }

    /**
     * On the TV model the Mi TV audio workaround is for (SDK 28), a local AAC file at 3x: after a seek the new AudioTrack's
     * buffer is cut to 150 ms at 3x (21600 frames of 48 kHz), the track starts only once that much is written, and its
     * whole buffer comes back.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "television", shadows = AudioTrackBufferStandIn.class)
    public void onTheMiTvAt3xTheAudioBufferShrinksUntilItIsFilled() throws Exception {
        // The real SDK level is kept so the finally block can restore the static field for later
        // tests.
        int sdk = android.os.Build.VERSION.SDK_INT;
        // The model name and SDK 28 together turn on the controller's audio workaround, as the
        // flag checked below shows.
        org.robolectric.shadows.ShadowBuild.setModel("MiTV-MTTP0");
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 28);
        try {
            addAudioDecoder("c2.android.aac.decoder", "audio/mp4a-latm");
            File aac = new File(dart.activity.getCacheDir(), "tone.aac");
            // 188 frames of 1024 samples last about 4.01 s, so the 1000 ms seek target lies inside
            // the file.
            Files.write(aac.toPath(), adtsFrames(188));
            Object[] loaded = loadIntoStreamPlayer("file://" + aac, "FILE");
            run(1000);
            String id = (String) ((Map<?, ?>) ((List<?>) loaded[0]).get(0)).get("mediaId");
            assertTrue(created.playbackController.isMiTvAudioWorkaround);
            List<Integer> beforePlay = new ArrayList<>();
            // Counts the bytes written while the track is not yet playing, which is what the
            // shrunk buffer must receive before the track starts.
            ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
                if (track.getPlayState() != android.media.AudioTrack.PLAYSTATE_PLAYING) beforePlay.add(data.length);
            });
            call("setSpeed", id, 3.0);
            // 150 ms × 3 × 48000 Hz = 21600 frames for the startup buffer, against the steady
            // 48000 frames that the log line and the last check show.
            call("seekTo", id, 1000);
            call("play", id);
            run(1000);
            unnamed.MiTvPcmSinkWrapper sink = (unnamed.MiTvPcmSinkWrapper) media().renderersFactory.audioSink;
            // There must be exactly two log lines with this prefix: one shrink at the seek, and
            // one restore once the track is playing.
            assertEquals(Arrays.asList("Mi TV PCM startup frames=21600 steadyFrames=48000", "Mi TV PCM restored frames=48000"),
                    org.robolectric.shadows.ShadowLog.getLogsForTag("BelteZo").stream().map(log -> log.msg)
                            .filter(message -> message.startsWith("Mi TV PCM")).collect(java.util.stream.Collectors.toList()));
            // 21600 frames × 4 bytes of 16-bit stereo = 86400 bytes written before play.
            assertTrue(beforePlay.stream().mapToInt(Integer::intValue).sum() >= 21600 * 4);
            assertEquals(android.media.AudioTrack.PLAYSTATE_PLAYING, sink.audioTrack.getPlayState());
            assertEquals(48000, sink.audioTrack.getBufferSizeInFrames());
        } finally {
            // Runs even when an assertion fails, so the changed SDK level never leaks into other
            // tests.
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** The player's audio output follows the device's audio outputs: an HDMI sink plugged in, then removed while routed to. */
    @Test
    public void audioDeviceChangesReachThePlayersAudioOutput() throws Exception {
        loadAudioFromCache(false);
        // The receiver is reached through the renderers factory's audio output; its capabilities
        // and routed device are what this test checks.
        CapabilitiesReceiver receiver = media().renderersFactory.audioOutput.capabilitiesReceiver;
        AudioDeviceInfo hdmi = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_HDMI).build();
        // A sticky broadcast with plug state 1 and 8 channels, plus the device added with
        // notification, announce the HDMI sink.
        dart.activity.sendStickyBroadcast(new Intent("android.media.action.HDMI_AUDIO_PLUG")
                .putExtra("android.media.extra.AUDIO_PLUG_STATE", 1).putExtra("android.media.extra.MAX_CHANNEL_COUNT", 8));
        shadowOf(dart.activity.getSystemService(AudioManager.class)).addOutputDevice(hdmi, true);
        // run(0) runs the main-looper tasks those notices queued, without moving the clock.
        run(0);
        assertEquals(8, receiver.capabilities.maxChannelCount);

        // HDMI is marked as the routed device so that its removal is what must clear it.
        receiver.routedDevice = hdmi;
        dart.activity.sendStickyBroadcast(new Intent("android.media.action.HDMI_AUDIO_PLUG").putExtra("android.media.extra.AUDIO_PLUG_STATE", 0));
        shadowOf(dart.activity.getSystemService(AudioManager.class)).removeOutputDevice(hdmi, true);
        run(0);
        // Losing the routed device resets it to null and puts back the very same DEFAULT
        // capabilities instance.
        assertNull(receiver.routedDevice);
        assertSame(AudioCapabilitiesInfo.DEFAULT, receiver.capabilities);
    }

    /** The player draws on the texture's surface, on a native view's surface while the view shows the texture, then on the texture's again. */
    @Test
    public void aPlayerDrawsOnItsTextureOrTheViewShowingIt() throws Exception {
        call("play", loadFromCache());
        // Before any view exists, the engine draws on the surface of the session's texture.
        Surface textureSurface = media().surface;
        assertNotNull(textureSurface);
        // The pending session's texture id is what ties the native view to this player.
        long texture = ((PlayerSession) plugin().manager.pendingSessions.get(session)).texture.id;
        dart.call("flutter/platform_views", "create", VideoPlayerPluginTest.map("id", 1, "viewType", "yl_player_android/native_video",
                "direction", 0, "width", 320.0, "height", 180.0, "params", VideoPlayerPluginTest.params("textureId", (int) texture)));
        // A surface from its own SurfaceTexture, distinct from the texture's, so assertSame can
        // tell the two apart.
        Surface viewSurface = new Surface(new SurfaceTexture(1));
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return viewSurface;
            }
        };
        // The created view is a FrameLayout whose first child is the SurfaceView.
        SurfaceView view = (SurfaceView) ((FrameLayout) dart.activity.engine.channels.views.views.get(1).getView()).getChildAt(0);
        // The first callback registered on the view's fake holder is the one that hands its
        // surface to the player.
        SurfaceHolder.Callback callback = shadowOf(view).getFakeSurfaceHolder().getCallbacks().iterator().next();
        // surfaceCreated must move the engine to the view's surface, and surfaceDestroyed must
        // hand it back to the texture's surface.
        callback.surfaceCreated(holder);
        run(100);
        assertSame(viewSurface, media().surface);
        callback.surfaceDestroyed(holder);
        run(100);
        assertSame(textureSurface, media().surface);
    }

    /** A source that is not there fails the load, and the engine's error reaches the Dart side. */
    @Test
    public void anEngineErrorReachesDart() throws Exception {
        // A successful load comes first so session and dir exist; the second load reuses that
        // session.
        loadFromCache();
        String events = "yl_player_android.PlayerFlutterApi.onEvent." + session;
        Object[] missing = dart.message(VideoPlayerPluginTest.SESSION + "load." + session, Arrays.asList(
                VideoPlayerPluginTest.map("uri", "file://" + dir + "/gone.m3u8", "sourceType", "FILE"), VideoPlayerPluginTest.map()));
        run(100);
        // The load reply and the single error event both carry source.missing.
        assertEquals("source.missing", ((List<?>) missing[0]).get(0));
        assertEquals(Collections.singletonList(events + ": [{type=error, code=source.missing, message=SOURCE_MISSING}]"), dart.events);
    }

    void run(long ms) {
        // Robolectric's paused main looper runs every task due within ms of simulated time and
        // moves SystemClock with it; run(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A reply that the engines' threads give, waited for (at most 10 s). */
    List<?> await(String method, Object... arguments) throws InterruptedException {
        Object[] reply = dart.message(VideoPlayerPluginTest.SESSION + method + "." + session, Arrays.asList(arguments));
        // Each round steps the looper 10 ms and sleeps 10 ms of real time, for at most 3000
        // rounds.
        for (int i = 0; i < 3000 && reply[0] == DartSide.NO_REPLY; i++) {
            run(10);
            Thread.sleep(10);
        }
        return (List<?>) reply[0];
    }

    @Test
    public void requestsAreOrderedAndAtMost32Run() throws Exception {
        String id = loadFromCache();
        // Sequence 5 is accepted; sending 5 again or 4 afterwards gives stale.sequence, so
        // sequences must strictly rise.
        call("status", id, 5);
        assertEquals("stale.sequence", call("status", id, 5).get(0));
        assertEquals("stale.sequence", call("status", id, 4).get(0));
        // The Dart side sends 33 at once: 32 run, the last is refused.
        Object[][] replies = new Object[33][];
        // Sequences 10 to 42 are queued without running the looper, so all 33 are pending
        // together.
        for (int i = 0; i < 33; i++) {
            replies[i] = dart.message(VideoPlayerPluginTest.SESSION + "status." + session, Arrays.asList(id, 10 + i));
        }
        // Runs all the queued work at once.
        dart.idle();
        assertEquals(10L, ((Map<?, ?>) ((List<?>) replies[0][0]).get(0)).get("sequence"));
        // Index 31 carries sequence 10 + 31 = 41, the 32nd request; index 32, with sequence 42, is
        // refused.
        assertEquals(41L, ((Map<?, ?>) ((List<?>) replies[31][0]).get(0)).get("sequence"));
        assertEquals("resource.exhausted", ((List<?>) replies[32][0]).get(0));
    }

    @Test
    public void unpluggedHeadphonesPause() throws Exception {
        String id = loadFromCache();
        call("play", id);
        run(500);
        // The system's becoming-noisy broadcast; dart.idle then lets its receiver pause the
        // engine.
        dart.activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        dart.idle();
        assertEquals("paused", ((Map<?, ?>) call("status", id, 1).get(0)).get("state"));
    }

    /** An MP4 file, whose container the first engine can't read (container.unsupported), is played by the second, the software one. */
    @Test
    public void aRetryableFailureFallsBackToTheSoftwareEngine() throws Exception {
        // No engine factory is replaced here, so the plug-in's own first and fallback engines run.
        addDecoder();
        File mp4 = TestMedia.mp4(dart.activity.getCacheDir(), false);
        session = (String) VideoPlayerPluginTest.open(dart).get("sessionId");
        dart.receive("yl_player_android.PlayerFlutterApi.onEvent." + session);
        // await is used because the engines answer from their own threads.
        String id = (String) ((Map<?, ?>) await("load", VideoPlayerPluginTest.map("uri", "file://" + mp4, "sourceType", "FILE"),
                VideoPlayerPluginTest.map()).get(0)).get("mediaId");
        await("play", id);
        // Real time lets the software engine move its position above 0.
        Thread.sleep(300);
        Map<?, ?> status = (Map<?, ?>) await("status", id, 1).get(0);
        // No events arrived, so the fallback happened without any error reaching Dart.
        assertEquals(Collections.emptyList(), dart.events);
        assertEquals("playing", status.get("state"));
        assertTrue((Long) status.get("position") > 0);
        // dispose answers with a list holding a single null.
        assertEquals(Collections.singletonList(null), await("dispose"));
    }

    /** An engine with a secure surface (a protected output) never falls back: its retryable failure ends the load. */
    @Test
    public void noFallbackWhileASecureSurfaceExists() {
        // An array, so the lambda can set it.
        boolean[] fellBack = {false};
        // The fallback factory records a call and then throws, so any fallback fails the test.
        engines().setFallbackEngines((context, key, request) -> {
            fellBack[0] = true;
            throw new AssertionError();
        });
        // A dynamic proxy implements Player. loadSource fails with DECODER_UNAVAILABLE,
        // getSurfaceInfo returns a non-null object and prepareAsync returns a completed deferred.
        engines().setEngines((context, key, request) -> (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
                new Class<?>[] {Player.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "loadSource": throw new DrmException(DrmErrorCode.DECODER_UNAVAILABLE, null);
                        case "getSurfaceInfo": return new Object();
                        case "prepareAsync": return CompletableDeferredKt.CompletableDeferred(Unit.INSTANCE);
                        // hashCode and equals work by identity so the proxy behaves in hash
                        // collections; every other method returns false if it returns boolean,
                        // otherwise Unit.INSTANCE.
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default: return method.getReturnType() == boolean.class ? false : Unit.INSTANCE;
                    }
                }));
        session = (String) VideoPlayerPluginTest.open(dart).get("sessionId");
        // The load reply is decoder.unavailable, the code for the engine's DECODER_UNAVAILABLE.
        assertEquals("decoder.unavailable", call("load", VideoPlayerPluginTest.map("uri", "http://127.0.0.1:8080/protected.mp4",
                "sourceType", "NETWORK"), VideoPlayerPluginTest.map()).get(0));
        assertTrue(!fellBack[0]);
    }
}
