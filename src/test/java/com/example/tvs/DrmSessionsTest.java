/*
 * Tests DRM at two levels under the MediaDrm shadow named in Config. manager builds a
 * SessionManager directly, over a bridge whose suspend references call DrmFlutterApi methods. The
 * other tests open a protected player through DartSide, whose refuseLicences answers the licence
 * calls. protectedPlayer sets the shared playerSession and bridge, so it must run before
 * loadProtected. All player and bridge work runs on the main looper, so the tests advance it to
 * get replies.
 */
package com.example.tvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.AndroidKeyStoreStandIn;
import unnamed.AndroidKeystoreKeys;
import unnamed.BinaryTransport;
import unnamed.CacheConfig;
import unnamed.CaptionFormat;
import unnamed.DrmConfig;
import unnamed.DrmErrorCode;
import unnamed.DrmException;
import unnamed.DrmFlutterApi;
import unnamed.DrmInitData;
import unnamed.ErrorCodes;
import unnamed.LicenseProvider;
import unnamed.PlayerInfo;
import unnamed.PlayerSession;
import unnamed.PrimaryPlugin;
import unnamed.ResourceCacheLoader;
import unnamed.SchemeData;
import unnamed.SessionManager;
import unnamed.StreamPlayer;
import unnamed.SessionResult;
import unnamed.SuspendFunctionRef;

/** The player's DRM: source checks, key sessions, the licence exchange with the Dart side, the keystore. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaDrmStandIn.class)
public class DrmSessionsTest {
    private final Looper looper = Looper.getMainLooper();
    /**
     * Set by manager, or replaced by protectedPlayer with the bridge the plug-in built; tests read
     * its pending exchanges.
     */
    private CacheConfig bridge;
    private String playerSession;

    /** A prepared manager on the main looper whose bridge reaches the Dart side of session sessionId, as VideoSessionManager builds it. */
    private SessionManager manager(BinaryTransport messenger, String sessionId) {
        DrmFlutterApi api = new DrmFlutterApi(messenger, sessionId);
        // Each reference binds one DrmFlutterApi method of this api instance, so bridge calls
        // reach the channels of sessionId. The dispatcher posts to a Handler on the main looper.
        bridge = new CacheConfig(7L, new LicenseProvider(),
                new SuspendFunctionRef(2, api, DrmFlutterApi.class, "exchangeLicense", "", 0, 1),
                new SuspendFunctionRef(2, api, DrmFlutterApi.class, "cancelLicense", "", 0, 2),
                new SuspendFunctionRef(2, api, DrmFlutterApi.class, "onProtectedFrame", "", 0, 3),
                HandlerDispatcherKt.from(new Handler(looper)));
        SessionManager manager = new SessionManager(new DrmConfig(7L, -1L, -1L, sessionId, "cenc", "http://127.0.0.1/licence"), false, 5000L,
                new ResourceCacheLoader(bridge));
        // The looper is set before acquire and the manager is returned already acquired, so tests
        // can call checkSupport and acquireSession directly.
        manager.setPlayerLooper(looper, new PlayerInfo());
        manager.acquire();
        return manager;
    }

    private static CaptionFormat format(String scheme, String mimeType, byte[] data) {
        return new CaptionFormat(new DrmInitData(scheme, new SchemeData(ErrorCodes.SCHEME_ID, mimeType, data)));
    }

    private static DrmErrorCode refusal(SessionResult session) {
        // Gives the DrmException code only in state 1 and null otherwise, so assertNull passes for
        // any other state. A cause of another type fails the cast.
        return session.getState() == 1 ? ((DrmException) session.error().getCause()).code : null;
    }

    private static byte[] bytes(int size, int fill) {
        byte[] data = new byte[size];
        Arrays.fill(data, (byte) fill);
        return data;
    }

    @Test
    public void checkSupportTellsWhetherAKeySessionCanBeHad() {
        SessionManager manager = manager(new BinaryTransport(), "s0");
        // Expected results: 0 without init data, 2 for cenc audio with 1048576 bytes (1024 ×
        // 1024), and 1 for cbcs video. A later test sends 1048577 bytes, one more, and expects
        // init.data_too_large.
        assertEquals(0, manager.checkSupport(new CaptionFormat((DrmInitData) null)));
        assertEquals(2, manager.checkSupport(format("cenc", "audio/mp4", bytes(1048576, 1))));
        assertEquals(1, manager.checkSupport(format("cbcs", "video/mp4", bytes(1, 1))));
    }

    @Test
    public void atMostFourSessionsAndReleasingFreesTheirSlots() {
        SessionManager manager = manager(new BinaryTransport(), "s0");
        List<SessionResult> sessions = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            // Four sessions with different bytes, sizes 1 to 4; the first has a null scheme.
            sessions.add(manager.acquireSession(null, format(i == 1 ? null : "cenc", "video/mp4", bytes(i, i))));
        }
        // With four open, a fifth request ends in state 1 with RESOURCE_EXHAUSTED.
        assertEquals(DrmErrorCode.RESOURCE_EXHAUSTED, refusal(manager.acquireSession(null, format("cenc", "video/mp4", bytes(5, 5)))));
        sessions.get(0).release(null);
        sessions.get(1).release(null);
        assertEquals(0, sessions.get(0).getState());
        // Releasing two of the four leaves two open, so two more fit and the count is 4 - 2 + 2 =
        // 4.
        assertNull(refusal(manager.acquireSession(null, format("cenc", "video/mp4", bytes(5, 5)))));
        assertNull(refusal(manager.acquireSession(null, format("cenc", "video/mp4", bytes(6, 6)))));
        assertEquals(4, manager.getSessions().size());
    }

    /** Opens a protected player through the plug-in, as the Dart side does; its licence bridge is the one VideoSessionManager built. */
    private PrimaryPlugin protectedPlayer(DartSide dart, List<String>[] server) {
        Map<String, Object> drm = new LinkedHashMap<>();
        // Insertion-ordered maps: options carries value and the drm map of player id, scheme and
        // licence URL, next to version 8.
        drm.put("playerId", 1);
        drm.put("scheme", "cenc");
        drm.put("licenseUrl", "http://127.0.0.1/licence");
        Map<String, Object> options = new LinkedHashMap<>();
        options.put("value", 1);
        options.put("drm", drm);
        Map<String, Object> open = new LinkedHashMap<>();
        open.put("version", 8);
        open.put("options", options);
        String sessionId = (String) ((Map<?, ?>) dart.api("yl_player_android.VideoPlayerHostApi.openSession", open).get(0)).get("sessionId");
        playerSession = sessionId;
        // Installed right after opening, before any load can ask for a licence.
        server[0] = dart.refuseLicences(sessionId);
        PrimaryPlugin plugin = (PrimaryPlugin) dart.activity.engine.plugins.pluginsByType.get(PrimaryPlugin.class);
        // The player's hwCodecs is the bridge the plug-in built, so the pending-exchange checks
        // look at it.
        bridge = ((PlayerSession) plugin.manager.pendingSessions.get(sessionId)).player.hwCodecs;
        return plugin;
    }

    /** The player loads a protected DASH manifest from the app's cache: its key session asks a licence for the manifest's Widevine init data. */
    private Object[] loadProtected(DartSide dart, String scheme, String mimeType, byte[] pssh) throws Exception {
        File mpd = new File(dart.activity.getCacheDir(), "movie.mpd");
        // One AdaptationSet with no Representation: the first ContentProtection carries the scheme
        // as its value, and the second carries the base64 init data. Every call rewrites the same
        // cache file.
        Files.write(mpd.toPath(), ("<MPD><Period><AdaptationSet mimeType=\"" + mimeType + "\">"
                + "<ContentProtection schemeIdUri=\"urn:mpeg:dash:mp4protection:2011\" value=\"" + scheme + "\"/>"
                + "<ContentProtection schemeIdUri=\"urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed\"><cenc:pssh>"
                + Base64.getEncoder().encodeToString(pssh) + "</cenc:pssh></ContentProtection></AdaptationSet></Period></MPD>")
                .getBytes(StandardCharsets.UTF_8));
        Map<String, Object> media = new LinkedHashMap<>();
        media.put("uri", "file://" + mpd);
        media.put("sourceType", "FILE");
        media.put("drm", Collections.singletonMap("licenseUrl", "http://127.0.0.1/licence"));
        // Returns the reply slot without running the looper, so callers idle before reading it.
        return dart.message("yl_player_android.SessionHostApi.load." + playerSession, Arrays.asList(media, Collections.emptyMap()));
    }

    @Test
    public void eachCheckRefusesAProtectedLoadWithItsCode() throws Exception {
        DartSide dart = new DartSide();
        List<String>[] server = new List[1];
        protectedPlayer(dart, server);
        // Each row holds a scheme, a MIME type, init data and the expected code: cbc1, WebM, empty
        // init data, and 1048577 bytes, one over 1024 × 1024.
        Object[][] refused = {{"cbc1", "video/mp4", bytes(16, 9), "unsupported.scheme"},
                {"cenc", "video/webm", bytes(16, 9), "unsupported.init_data"},
                {"cenc", "video/mp4", new byte[0], "drm.config_invalid"},
                {"cenc", "audio/mp4", bytes(1048577, 9), "init.data_too_large"}};
        for (Object[] source : refused) {
            Object[] loaded = loadProtected(dart, (String) source[0], (String) source[1], (byte[]) source[2]);
            // Idling between loads lets each reply arrive before the next load rewrites the
            // manifest file.
            shadowOf(looper).idle();
            assertEquals(source[3], ((List<?>) loaded[0]).get(0));
        }
        // No licence call was logged, so every refusal came before any exchange began.
        assertTrue(server[0].isEmpty());
    }

    @Test
    public void aProtectedLoadsLicenceIsRefusedByTheDartSide() throws Exception {
        DartSide dart = new DartSide();
        List<String>[] server = new List[1];
        PrimaryPlugin plugin = protectedPlayer(dart, server);
        Object[] loaded = loadProtected(dart, "cenc", "video/mp4", bytes(16, 9));
        // One second covers the refusal's 50 ms delay and the cancel that follows.
        shadowOf(looper).idleFor(Duration.ofSeconds(1));

        assertEquals("drm.license_denied", ((List<?>) loaded[0]).get(0));
        // The exchange id is read from the log rather than predicted; the prefix is 16 characters
        // long.
        String exchangeId = server[0].get(0).substring("exchangeLicense ".length());
        // The refused exchange is then cancelled under the same id, and nothing else reaches the
        // handlers.
        assertEquals(Arrays.asList("exchangeLicense " + exchangeId, "cancelLicense " + exchangeId), server[0]);
        assertTrue(bridge.getPendingExchanges().isEmpty());
        // Clear playback is not held up by the refusal: the same player's clear load reaches its engine (a missing file).
        Map<String, Object> clear = new LinkedHashMap<>();
        // This file was never written, so the load is expected to fail with source.missing.
        clear.put("uri", "file://" + dart.activity.getCacheDir() + "/gone.m3u8");
        clear.put("sourceType", "FILE");
        Object[] cleared = dart.message("yl_player_android.SessionHostApi.load." + playerSession, Arrays.asList(clear, Collections.emptyMap()));
        shadowOf(looper).idleFor(Duration.ofMillis(100));
        assertEquals("source.missing", ((List<?>) cleared[0]).get(0));
    }

    @Test
    public void cancellingAProtectedLoadEndsItsExchange() throws Exception {
        DartSide dart = new DartSide();
        List<String>[] holder = new List[1];
        protectedPlayer(dart, holder);
        List<String> server = holder[0];
        Object[] loaded = loadProtected(dart, "cenc", "video/mp4", bytes(16, 9));
        // Runs one task at a time, at most 20, and stops once the licence request is logged. That
        // is before the refusal posted 50 ms later runs, so exactly one exchange is pending.
        for (int i = 0; i < 20 && server.isEmpty(); i++) {
            shadowOf(looper).runOneTask();
        }
        assertEquals(1, bridge.getPendingExchanges().size());
        // The load's engine holds one key session of its session manager.
        SessionManager manager = ((StreamPlayer) ((PlayerSession) ((PrimaryPlugin) dart.activity.engine.plugins.pluginsByType
                .get(PrimaryPlugin.class)).manager.pendingSessions.get(playerSession)).player.getEngines().get(0)).sessionManager;
        assertEquals(1, manager.getSessions().size());
        // The Dart side cancels the load (by its media id) while its licence is asked for.
        dart.api("yl_player_android.LicenseHostApi.enqueueMessage." + playerSession, "a1-s1");
        // Releasing the engine releases its key session, which leaves the manager's list (its slot is free).
        shadowOf(looper).idle();
        assertTrue(manager.getSessions().isEmpty());

        // The cancelled load answers load.cancelled, and its exchange is cancelled under the id it
        // was requested with.
        assertEquals("load.cancelled", ((List<?>) loaded[0]).get(0));
        String exchangeId = server.get(0).substring("exchangeLicense ".length());
        assertEquals(Arrays.asList("exchangeLicense " + exchangeId, "cancelLicense " + exchangeId), server);
        assertTrue(bridge.getPendingExchanges().isEmpty());
    }

    @Test
    public void theBridgeAnswersTheDartSideForItsOwnPlayerOnly() {
        DartSide dart = new DartSide();
        protectedPlayer(dart, new List[1]);
        String api = "yl_player_android.LicenseHostApi.";
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("session", Collections.singletonMap("id", 1));
        message.put("sequence", 1);
        // The same map is reused, with only the session id changing from 1 to 2 while sequence
        // stays 1. Id 1 is accepted and id 2 gets session.stale.
        assertEquals(true, ((Map<?, ?>) dart.api(api + "awaitKeyResponse." + playerSession, message).get(0)).get("accepted"));
        message.put("session", Collections.singletonMap("id", 2));
        assertEquals("session.stale", dart.api(api + "awaitKeyResponse." + playerSession, message).get(0));
        // An empty string sent to enqueueMessage is answered with empty.message.
        assertEquals("empty.message", dart.api(api + "enqueueMessage." + playerSession, "").get(0));
    }

    @Test
    public void keystoreKeysAreMadeOnceAndReadBack() throws Exception {
        AndroidKeyStoreStandIn.install();
        ExecutorService threads = Executors.newFixedThreadPool(4);
        List<Future<Boolean>> made = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Eight concurrent requests for one alias run on four threads. The cast selects
            // submit's Callable overload, so get() returns the Boolean result.
            made.add(threads.submit((Callable<Boolean>) () -> AndroidKeystoreKeys.generateKeyIfAbsent("android-keystore://tvs-key")));
        }
        int generated = 0;
        for (Future<Boolean> result : made) {
            // get() waits for each task and rethrows any failure wrapped in ExecutionException,
            // which fails the test.
            generated += result.get() ? 1 : 0;
        }
        threads.shutdown();
        // Exactly one of the eight calls creates the key, and the others find it already present.
        assertEquals(1, generated);
        assertFalse(AndroidKeystoreKeys.generateKeyIfAbsent("tvs-key"));
        // Encrypts {7, 7, 7} with an empty second argument. A separately created cipher under the
        // prefixed alias must decrypt it back to the same bytes.
        byte[] sealed = AndroidKeystoreKeys.createVerifiedCipher("tvs-key").encrypt(bytes(3, 7), new byte[0]);
        assertTrue(Arrays.equals(bytes(3, 7), AndroidKeystoreKeys.createVerifiedCipher("android-keystore://tvs-key").decrypt(sealed, new byte[0])));
    }
}
