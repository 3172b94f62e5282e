/*
 * Drives MainActivity's platform channels from a simulated Dart side and checks each reply list. A
 * success arrives as a one-element list, an error as [code, message, details], and a method nobody
 * handles as null. Before calling, tests set Robolectric shadows for the UI mode, the codec list,
 * the package manager and the content resolver, so that the handlers see the wanted device.
 * Afterwards they read the intents the activity started. The picker tests use send, whose reply
 * slot keeps DartSide.NO_REPLY until the activity result comes in.
 */
package com.example.tvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityChannelsTest {
    /**
     * Channel names as the activity registers them; each test calls methods on one of them.
     */
    private static final String DEVICE = "com.example.tvs/device";
    private static final String UPDATE = "com.example.tvs/app_update";
    private static final String CONFIG = "com.example.tvs/config_center";
    private static final String SUBTITLES = "com.example.tvs/subtitles";

    /**
     * JUnit makes a new instance per test, so each test gets its own DartSide, with its own
     * activity and controller.
     */
    private final DartSide dart = new DartSide();

    /**
     * Pairs alternating keys and values: args("codec", "x", "width", 0) gives {codec=x, width=0}.
     * args() gives an empty map, so every argument is missing.
     */
    private static Map<String, Object> args(Object... keyValues) {
        Map<String, Object> map = new java.util.HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void deviceQueriesAnswerAndCheckTheirArguments() {
        UiModeManager uiMode = (UiModeManager) dart.activity.getSystemService(Context.UI_MODE_SERVICE);
        // The mode is switched to watch below, so the answer is shown to follow the UI mode rather
        // than being fixed.
        shadowOf(uiMode).setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_TELEVISION);
        assertEquals(Collections.singletonList(true), dart.call(DEVICE, "isTV", null));
        shadowOf(uiMode).setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_WATCH);
        assertEquals(Collections.singletonList(false), dart.call(DEVICE, "isTV", null));
        assertEquals(Collections.singletonList(false), dart.call(DEVICE, "isLowRamDevice", null));
        assertEquals(Collections.singletonList(false), dart.call(DEVICE, "isEmulator", null));

        // A zero dimension and a blank codec each get the same refusal code.
        assertEquals("INVALID_VIDEO_SOURCE", dart.call(DEVICE, "hardwareVideoDecoderName", args("codec", "avc1.64001f", "width", 0, "height", 720)).get(0));
        assertEquals("INVALID_VIDEO_SOURCE", dart.call(DEVICE, "hardwareVideoDecoderName", args("codec", " ", "width", 1280, "height", 720)).get(0));
        // A missing renditions argument has its own code, unlike the wrong-type value on the next
        // call.
        assertEquals("INVALID_RENDITIONS", dart.call(DEVICE, "supportedHardwareVideoRenditions", args()).get(0));
        // A renditions value that is no list throws in the handler; the channel answers it as an error.
        assertEquals("error", dart.call(DEVICE, "supportedHardwareVideoRenditions", args("renditions", "all")).get(0));
        // No handler answers reboot, so the reply is null.
        assertNull(dart.call(DEVICE, "reboot", null));
    }

    @Test
    public void hardwareDecodersLeaveOutEncodersAndSoftwareCodecs() {
        // The three codecs share one 1080p AVC format and differ only in their encoder and
        // hardware flags. A single surviving name therefore shows that both the software-only
        // decoder and the hardware encoder are dropped.
        MediaFormat avc = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
        MediaCodecInfo.CodecCapabilities caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(avc).setIsEncoder(false).setColorFormats(new int[]{21}).build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.vendor.avc.decoder")
                .setIsEncoder(false).setIsHardwareAccelerated(true).setCapabilities(caps).build());
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.avc.decoder")
                .setIsEncoder(false).setIsSoftwareOnly(true).setCapabilities(caps).build());
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.vendor.avc.encoder")
                .setIsEncoder(true).setIsHardwareAccelerated(true).setCapabilities(
                        MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true).setColorFormats(new int[]{21}).build()).build());
        List<MediaCodecInfo> decoders = MainActivity.listHardwareDecoders();
        assertEquals(1, decoders.size());
        assertEquals("c2.vendor.avc.decoder", decoders.get(0).getName());
    }

    @Test
    public void installApkOpensTheInstallerOnlyForAnApkInCacheUpdates() throws Exception {
        // Three files are set up: an accepted APK with an upper-case extension, an .apk outside
        // the updates folder, and a non-APK inside it.
        File updates = new File(dart.activity.getCacheDir(), "updates");
        updates.mkdirs();
        File apk = new File(updates, "app.APK");
        Files.write(apk.toPath(), new byte[]{1});
        File outside = new File(dart.activity.getCacheDir(), "app.apk");
        Files.write(outside.toPath(), new byte[]{1});
        File notApk = new File(updates, "app.zip");
        Files.write(notApk.toPath(), new byte[]{1});

        // Until installs may be requested, the answer is permissionRequested. The started
        // installer gets a content URI from the update file provider with read permission, not a
        // file path.
        assertEquals(Collections.singletonList("permissionRequested"), dart.call(UPDATE, "installApk", args("path", apk.getPath())));
        Intent installer = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", installer.getAction());
        assertEquals("com.example.tvs.update_file_provider", installer.getData().getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shadowOf(dart.activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // The same file reached through "..", once installs are allowed, is accepted, so the check
        // goes by the resolved location.
        assertEquals(Collections.singletonList("installerOpened"), dart.call(UPDATE, "installApk", args("path", updates + "/../updates/app.APK")));

        // A file outside updates, a wrong extension and a missing file are all refused with the
        // same code.
        for (String path : new String[]{outside.getPath(), notApk.getPath(), updates + "/missing.apk"}) {
            assertEquals("INVALID_UPDATE_APK", dart.call(UPDATE, "installApk", args("path", path)).get(0));
        }
        assertEquals("INVALID_UPDATE_APK", dart.call(UPDATE, "installApk", args()).get(0));
        assertTrue(((List<?>) dart.call(UPDATE, "getSupportedAbis", null).get(0)).size() > 0);
    }

    @Test
    public void configCenterOpensOnTheUrl() {
        // The intent that open starts is used to build ConfigCenterActivity, whose web view must
        // load exactly the URL that was passed in.
        assertEquals(Collections.singletonList(true), dart.call(CONFIG, "open", args("url", "http://127.0.0.1/config")));
        Intent started = shadowOf(dart.activity).getNextStartedActivity();
        ConfigCenterActivity screen = Robolectric.buildActivity(ConfigCenterActivity.class, started).setup().get();
        assertEquals("http://127.0.0.1/config", shadowOf(screen.webView).getLastLoadedUrl());
        // A blank URL and a missing URL are both refused.
        assertEquals("INVALID_CONFIG_CENTER_URL", dart.call(CONFIG, "open", args("url", "  ")).get(0));
        assertEquals("INVALID_CONFIG_CENTER_URL", dart.call(CONFIG, "open", args()).get(0));
    }

    /**
     * Pops the latest activity started for a result, which here is the document picker.
     */
    private ShadowActivity.IntentForResult picker() {
        return shadowOf(dart.activity).getNextStartedActivityForResult();
    }

    /**
     * Registers the content under the URI in the resolver shadow so the activity can read it.
     * Returns the result intent that carries the URI.
     */
    private Intent document(String uri, String content) {
        Uri document = Uri.parse(uri);
        shadowOf(dart.activity.getContentResolver()).registerInputStream(document,
                new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
        return new Intent().setData(document);
    }

    @Test
    public void pickFileAnswersWithACopyOfThePickedDocument() throws Exception {
        // The reply stays pending until the picker returns. A second pickFile while one is open
        // answers picker_busy at once.
        Object[] reply = dart.send(SUBTITLES, "pickFile", Arrays.asList("srt", 5, "vtt"));
        assertEquals(DartSide.NO_REPLY, reply[0]);
        ShadowActivity.IntentForResult request = picker();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        assertEquals(Arrays.asList("picker_busy", null, null), dart.call(SUBTITLES, "pickFile", null));

        // The upper-case ".SRT" is accepted, and the answer is the path of a local file with the
        // same bytes.
        shadowOf(dart.activity).receiveResult(request.intent, Activity.RESULT_OK, document("content://docs/document/Movie.SRT", "1\nHello\n"));
        String path = (String) ((List<?>) reply[0]).get(0);
        assertEquals("1\nHello\n", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void pickFileAnswersNullOnCancelAndOnAnExtensionNotAllowed() {
        // A cancelled picker answers a single null.
        Object[] cancelled = dart.send(SUBTITLES, "pickFile", Collections.singletonList("srt"));
        shadowOf(dart.activity).receiveResult(picker().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList(null), cancelled[0]);

        // ".ass" is not among the allowed extensions, so a picked document is refused with null as
        // well.
        Object[] refused = dart.send(SUBTITLES, "pickFile", Collections.singletonList("srt"));
        shadowOf(dart.activity).receiveResult(picker().intent, Activity.RESULT_OK, document("content://docs/document/movie.ass", "x"));
        assertEquals(Collections.singletonList(null), refused[0]);
    }

    @Test
    public void aPickThatReturnsWhileStoppedIsAnsweredOnStart() {
        Object[] reply = dart.send(SUBTITLES, "pickFile", Collections.singletonList("vtt"));
        ShadowActivity.IntentForResult request = picker();
        // The result arrives while the activity is stopped; the reply is held and only sent once
        // the activity starts again.
        dart.controller.pause().stop();
        shadowOf(dart.activity).receiveResult(request.intent, Activity.RESULT_OK, document("content://docs/document/a.vtt", "WEBVTT"));
        assertEquals(DartSide.NO_REPLY, reply[0]);
        dart.controller.start();
        assertTrue(((String) ((List<?>) reply[0]).get(0)).endsWith("a.vtt"));
    }

    @Test
    public void nodeChannelAnswersNotImplemented() {
        // The node channel has no handler for status, so the reply is null.
        assertNull(dart.call("com.example.tvs/node", "status", null));
    }
}
