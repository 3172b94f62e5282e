/*
 * Replays a file of Dart-side calls and Android-side happenings against MainActivity, printing
 * every reply and side effect. run reads the file line by line and first fills placeholders from
 * values taken from earlier replies. File and http lines are handled at once and skip the
 * after-line steps. Every other line goes to playerJobs first and, if that declines it, to run's
 * own chain. After each such line the main looper idles, replies that arrived late are printed,
 * and the collected events, HTTP requests, licence calls and started activities are drained.
 * session, media and texture carry state from line to line, so a line can only use ids produced by
 * lines above it.
 */
package com.example.tvs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * The app's start: MainActivity under Robolectric, with the Dart side's calls read from a file
 * (-Dcalls=FILE, default examples/calls.jsonl), one JSON object a line:
 *   {"channel": ..., "method": ..., "arguments": ...}   a method call; "$CACHE" in a string is the cache folder
 *   {"android": "file", "path": ..., "content": ...}    Android has this file in the cache folder; with "aes": {"key": ..., "iv": n}
 *                                                        the content encrypted with AES-128 CBC (the key's UTF-8 bytes, IV n);
 *                                                        with "ac4Frames": n, an ID3 tag and n AC-4 frames of 40 ms
 *   {"android": "result", "resultCode": -1, "uri": ..., "content": ...}
 *                                                        the last activity started for a result answers
 *   {"channel": ..., "message": ...}                     a plain message (a Pigeon host API's argument list)
 *   {"channel": ..., "method": "listen"}                 listens on an event channel; its events are printed
 *   {"android": "network", "transports": ["wifi"]}       the active network changes (no transports: no internet)
 *   {"dart": "receive", "channel": ...}                  the Dart side takes the messages the app sends there (a
 *                                                        Flutter API's); each is printed as an event
 *   {"dart": "refuseLicences"}                           the licence server's stand-in (DartSide.refuseLicences)
 *                                                        answers the last player's DrmFlutterApi; its calls are printed
 *   {"android": "decoder", "name": "c2.vendor.avc.decoder", "mime": "video/avc", "width": 1920, "height": 1080}
 *                                                        the device has this hardware video decoder; with "decodes": true
 *                                                        a hardware AVC decoder (CodecChoiceTest.addAvcDecoder) that passes
 *                                                        its input out as decoded frames and prints its first; of an
 *                                                        "audio/..." mime, a decoder making 4096 bytes of PCM of each frame
 *   {"android": "wait", "ms": 500}                       the clock moves on (the main looper runs what falls due);
 *                                                        replies that come later are printed then
 *   {"android": "rtmp", "stream": "cam1", "tags": 40}    an RTMP server (stand-in) on loopback plays stream cam1 (PlayerPlaybackTest.liveMedia:
 *                                                        AVC/AAC headers, a keyframe, tags 250 ms apart); "$RTMP" is its rtmp://127.0.0.1:port;
 *                                                        "handshake": false answers a bad handshake; {"android": "rtmp"} alone closes it
 *   {"android": "http"}                                  the cache folder is served over loopback HTTP, at "$HTTP" in
 *                                                        later lines; with "path" and "status" that path answers so
 *                                                        (with "after": n, after n more requests answered as usual);
 *                                                        each request served is printed (LoopbackHttp)
 * "$SESSION" in a line is the sessionId of the last reply that held one (the player's openSession), "$MEDIA" the
 * mediaId of the last reply that held one (a player's load).
 * "$PLAYER" is the playerId of the last player opened, "$NEWPLAYER" the one the next player gets (a protected player's drm
 * options name it).
 * The players' jobs add (playerJobs):
 *   {"android": "ffmpeg", "path": "media/av.mp4", "args": [...]}  Android has this file, made by the ffmpeg program
 *                                                        that org.bytedeco:ffmpeg carries with these arguments
 *   {"android": "broadcast", "action": ...}              the system sends this broadcast to the app
 *   {"android": "device", "model": ..., "sdk": 28, "television": true}  the device the app runs on from here: its model, SDK
 *                                                        level and, with "television", a TV's UI mode
 *   {"android": "log", "tag": ..., "prefix": ...}        prints what the app logged under this tag, the lines starting so
 *   {"android": "wait", "ms": 500, "realTime": true}     as "wait", while the app's own threads (the software engine's) run as long
 *   {"channel": ..., "messages": [...]}                  the Dart side sends these messages at once, then waits for the replies
 *   {"channel": "flutter/platform_views", "method": "create", "arguments": {..., "params": {"textureId": "$TEXTURE"}}}
 *                                                        creation parameters (ints), encoded as the standard codec does;
 *                                                        "$TEXTURE" is the textureId of the last player opened
 * Each reply is printed, and each activity that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {MediaDrmStandIn.class, AudioTrackBufferStandIn.class})
public class StartExample {
    // Lines run strictly in file order and nothing is retried. A JSON or key error on any line
    // throws and ends the run, and the HTTP server's stop at the end is then not reached.
    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        // An unset or empty property falls back to the default path, which is resolved against the
        // working directory.
        if (calls == null || calls.isEmpty()) {
            calls = "examples/calls.jsonl";
        }
        DartSide dart = new DartSide();
        MainActivity activity = dart.activity;
        ShadowActivity shadow = shadowOf(activity);
        String cache = activity.getCacheDir().getAbsolutePath();
        // Holds the newest activity started for a result until a "result" line answers it; it is
        // null when there is nothing to answer.
        ShadowActivity.IntentForResult lastForResult = null;
        // Replies still at NO_REPLY, keyed by their printed label. Insertion order keeps late
        // replies printed in the order they were sent, and a repeated label replaces the earlier
        // waiting reply.
        Map<String, Object[]> pending = new LinkedHashMap<>();
        String session = "";
        // A one-element array, so that mediaId can replace the value in place.
        String[] media = {""};
        long[] texture = {0};
        // Filled by a refuseLicences line, then printed and cleared after each line.
        List<String> licences = new ArrayList<>();
        unnamed.RtmpServer rtmp = null;
        String rtmpUrl = "";
        System.out.println("started " + activity.getClass().getName());
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // Placeholders are replaced in the raw text before parsing, so a placeholder inside a
            // JSON string becomes part of that string. "$TEXTURE" is not replaced here; playerJobs
            // handles it.
            line = line.replace("$HTTP", LoopbackHttp.base());
            // Read again before every line, so "$PLAYER" is the id of the newest player and
            // "$NEWPLAYER" is one higher, the id the next player is expected to get.
            long player = ((unnamed.PrimaryPlugin) activity.engine.plugins.pluginsByType.get(unnamed.PrimaryPlugin.class)).manager.idGenerator.lastId;
            JSONObject entry = new JSONObject(line.replace("$CACHE", cache).replace("$SESSION", session).replace("$MEDIA", media[0]).replace("$RTMP", rtmpUrl)
                    .replace("$NEWPLAYER", String.valueOf(player + 1)).replace("$PLAYER", String.valueOf(player)));
            // A null default makes every "android" comparison below false when the key is missing.
            String android = entry.optString("android", null);
            if ("file".equals(android)) {
                File file = new File(cache, entry.getString("path"));
                file.getParentFile().mkdirs();
                byte[] content = entry.optString("content").getBytes(StandardCharsets.UTF_8);
                // The content becomes a ten-byte ID3v2.4 header whose syncsafe size field says 20,
                // then the 20 zero bytes of that tag body, then the given number of AC-4 frames.
                // Any "content" text is discarded.
                if (entry.has("ac4Frames")) {
                    java.io.ByteArrayOutputStream frames = new java.io.ByteArrayOutputStream();
                    frames.writeBytes(new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 20});
                    frames.writeBytes(new byte[20]);
                    for (int i = 0; i < entry.getInt("ac4Frames"); i++) {
                        frames.writeBytes(unnamed.ExtractorTest.ac4Frame(300, i));
                    }
                    content = frames.toByteArray();
                }
                // Encryption applies to whatever content was built above, so "aes" and "ac4Frames"
                // can be combined.
                JSONObject aes = entry.optJSONObject("aes");
                Files.write(file.toPath(), aes == null ? content
                        : PlayerPlaybackTest.encrypt(content, aes.getString("key").getBytes(StandardCharsets.UTF_8), aes.getLong("iv")));
                System.out.println("android has " + file);
                continue;
            }
            if ("http".equals(android)) {
                // LoopbackHttp.line is called while the printed text is built; the path, status
                // and after parts only describe the entry. As with files, continue skips the idle
                // and drain steps.
                System.out.println("android serves " + cache + " at " + LoopbackHttp.line(activity.getCacheDir(), entry)
                        + (entry.has("path") ? ", " + entry.getString("path") + " answering " + entry.getInt("status")
                        + (entry.has("after") ? " after " + entry.getInt("after") + " more request(s)" : "") : ""));
                continue;
            }
            // playerJobs is tried first, so a "wait" with realTime is handled there and never
            // reaches the plain "wait" branch below.
            if (playerJobs(entry, dart, cache, texture[0])) {
                // a player job's line (below)
            } else if ("decoder".equals(android) && (entry.optBoolean("decodes") || entry.getString("mime").startsWith("audio/"))) {
                String name = entry.getString("name");
                boolean audio = entry.getString("mime").startsWith("audio/");
                if (audio) {
                    // The audio codec is listed with a 48000 Hz, two-channel format.
                    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(
                            MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(false)
                                    .setMediaFormat(MediaFormat.createAudioFormat(entry.getString("mime"), 48000, 2)).build()).build());
                } else {
                    unnamed.CodecChoiceTest.addAvcDecoder(name, true);
                }
                // An array so the codec lambda can change the flag; the message is printed once
                // per decoder.
                boolean[] first = {true};
                // Input and output buffers are 65536 bytes each (1 << 16).
                ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> {
                    if (first[0]) {
                        first[0] = false;
                        System.out.println("  android decoder " + name + " decodes its first frame");
                    }
                    if (audio) {
                        // Audio marks the whole input as read and emits 4096 zero bytes for each
                        // input buffer. Video copies the input through unchanged.
                        in.position(in.limit());
                        out.put(new byte[4096]);
                    } else {
                        out.put(in);
                    }
                }));
                System.out.println("android has decoder " + name + " (decoding)");
            } else if ("decoder".equals(android)) {
                MediaFormat format = MediaFormat.createVideoFormat(entry.getString("mime"),
                        entry.getInt("width"), entry.getInt("height"));
                ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                        .setName(entry.getString("name")).setIsHardwareAccelerated(true).setCapabilities(
                                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                                        .setMediaFormat(format).setIsEncoder(false).setColorFormats(new int[]{21}).build()).build());
                System.out.println("android has decoder " + entry.getString("name"));
            } else if ("wait".equals(android)) {
                // Advances the main looper's clock by the given time and runs every task that
                // falls due within it.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(entry.getLong("ms")));
                System.out.println("android waits " + entry.getLong("ms") + " ms");
            } else if ("rtmp".equals(android)) {
                // The previous server is closed first, so at most one runs. A line without
                // "stream" leaves rtmp null but keeps rtmpUrl, so "$RTMP" still names the closed
                // address.
                if (rtmp != null) {
                    rtmp.close();
                }
                rtmp = entry.has("stream") ? new unnamed.RtmpServer(entry.getString("stream"),
                        PlayerPlaybackTest.liveMedia(entry.getInt("tags")), entry.optBoolean("handshake", true)) : null;
                rtmpUrl = rtmp == null ? rtmpUrl : "rtmp://127.0.0.1:" + rtmp.port();
                System.out.println(rtmp == null ? "android closes the RTMP server" : "android serves " + rtmpUrl + "/live/" + rtmp.streamName);
            } else if ("network".equals(android)) {
                System.out.println("android network " + entry.getJSONArray("transports"));
                Networks.change(activity, entry.getJSONArray("transports"));
            } else if (entry.has("message")) {
                String channel = entry.getString("channel");
                Object[] reply = dart.message(channel, DartSide.fromJson(entry.get("message")));
                dart.idle();
                System.out.println(channel + " message -> " + DartSide.describe(reply[0]));
                // A reply that has not arrived yet is kept and printed later, indented, once it
                // arrives.
                if (reply[0] == DartSide.NO_REPLY) {
                    pending.put(channel + " message", reply);
                }
                // Only a single-element reply list is unwrapped. A map holding a String sessionId
                // sets "$SESSION", and its textureId sets texture, or -1 when textureId is not a
                // number.
                Object value = reply[0] instanceof List && ((List<?>) reply[0]).size() == 1 ? ((List<?>) reply[0]).get(0) : null;
                mediaId(reply[0], media);
                if (value instanceof Map && ((Map<?, ?>) value).get("sessionId") instanceof String) {
                    session = (String) ((Map<?, ?>) value).get("sessionId");
                    texture[0] = ((Map<?, ?>) value).get("textureId") instanceof Number ? ((Number) ((Map<?, ?>) value).get("textureId")).longValue() : -1;
                }
            } else if ("refuseLicences".equals(entry.optString("dart"))) {
                // Uses the current session, so it needs an earlier openSession reply; otherwise
                // the session is still "".
                licences = dart.refuseLicences(session);
                System.out.println("dart refuses the licences of " + session);
            } else if (entry.has("dart")) {
                dart.receive(entry.getString("channel"));
            } else if ("result".equals(android)) {
                Intent data = null;
                // The content is registered under the uri so the app can open it through its
                // content resolver; the answer intent carries only that uri.
                if (entry.has("uri")) {
                    Uri uri = Uri.parse(entry.getString("uri"));
                    shadowOf(activity.getContentResolver()).registerInputStream(uri,
                            new ByteArrayInputStream(entry.optString("content").getBytes(StandardCharsets.UTF_8)));
                    data = new Intent().setData(uri);
                }
                System.out.println("android answers " + (lastForResult == null ? "nothing" : lastForResult.intent.getAction()));
                // A "result" line with nothing waiting only prints "nothing"; resultCode defaults
                // to RESULT_OK (-1).
                if (lastForResult != null) {
                    shadow.receiveResult(lastForResult.intent, entry.optInt("resultCode", Activity.RESULT_OK), data);
                    lastForResult = null;
                }
                // Result lines print late replies here, unindented and without updating "$MEDIA",
                // and the check after the idle below skips them. The entries are copied so that
                // removing one does not break the iteration.
                for (Map.Entry<String, Object[]> waiting : new ArrayList<>(pending.entrySet())) {
                    if (waiting.getValue()[0] != DartSide.NO_REPLY) {
                        System.out.println(waiting.getKey() + " -> " + DartSide.describe(waiting.getValue()[0]));
                        pending.remove(waiting.getKey());
                    }
                }
            } else {
                // Every line not handled above is a method call, and it throws if "channel" or
                // "method" is missing.
                String channel = entry.getString("channel");
                String method = entry.getString("method");
                Object arguments = DartSide.fromJson(entry.opt("arguments"));
                String label = channel + " " + method;
                Object[] reply = "listen".equals(method) ? dart.listen(channel) : dart.send(channel, method, arguments);
                System.out.println(label + " -> " + DartSide.describe(reply[0]));
                if (reply[0] == DartSide.NO_REPLY) {
                    pending.put(label, reply);
                }
            }
            // Runs posted work before the drains below, so replies and events caused by this line
            // are printed with it.
            dart.idle();
            if (!"result".equals(android)) {
                for (Map.Entry<String, Object[]> waiting : new ArrayList<>(pending.entrySet())) {
                    if (waiting.getValue()[0] != DartSide.NO_REPLY) {
                        System.out.println("  " + waiting.getKey() + " -> " + DartSide.describe(waiting.getValue()[0]));
                        // A late reply can still carry a mediaId, which updates "$MEDIA" for the
                        // lines that follow.
                        mediaId(waiting.getValue()[0], media);
                        pending.remove(waiting.getKey());
                    }
                }
            }
            for (String event : dart.events) {
                System.out.println("  event " + event);
            }
            dart.events.clear();
            for (String request : LoopbackHttp.served()) {
                System.out.println("  http " + request);
            }
            for (String call : licences) {
                System.out.println("  licence server " + call);
            }
            licences.clear();
            ShadowActivity.IntentForResult forResult;
            // Only the newest activity started for a result is kept; earlier ones from the same
            // line are dropped unanswered.
            while ((forResult = shadow.getNextStartedActivityForResult()) != null) {
                lastForResult = forResult;
            }
            Intent started;
            while ((started = shadow.getNextStartedActivity()) != null) {
                System.out.println("  app started " + started);
                // ConfigCenterActivity is built and set up with the same intent, so the URL its
                // WebView loaded can be printed.
                if (started.getComponent() != null && started.getComponent().getClassName().equals(ConfigCenterActivity.class.getName())) {
                    ConfigCenterActivity screen = Robolectric.buildActivity(ConfigCenterActivity.class, started).setup().get();
                    System.out.println("  config center shows " + shadowOf(screen.webView).getLastLoadedUrl());
                }
            }
        }
        LoopbackHttp.stop();
    }

    /** A line of the players' jobs (see the class's doc); false for any other line. */
    @SuppressWarnings("unchecked")
    private static boolean playerJobs(JSONObject entry, DartSide dart, String cache, long texture) throws Exception {
        String android = entry.optString("android", null);
        JSONObject arguments = entry.optJSONObject("arguments");
        // Loader.load on the bytedeco ffmpeg class gives the path of the bundled executable. The
        // arguments go between the quiet, overwrite (-y) options and the output path, which is
        // always last.
        if ("ffmpeg".equals(android)) {
            File out = new File(cache, entry.getString("path"));
            out.getParentFile().mkdirs();
            List<String> command = new ArrayList<>(java.util.Arrays.asList(org.bytedeco.javacpp.Loader.load(org.bytedeco.ffmpeg.ffmpeg.class),
                    "-hide_banner", "-loglevel", "error", "-y"));
            for (Object arg : (List<?>) DartSide.fromJson(entry.getJSONArray("args"))) {
                command.add((String) arg);
            }
            command.add(out.getPath());
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // stderr is merged into stdout and read fully before waitFor, so the process cannot
            // stall on a full pipe. A failed run still counts as handled.
            String output = new String(process.getInputStream().readAllBytes());
            System.out.println(process.waitFor() == 0 ? "android has " + out + " (ffmpeg)" : "ffmpeg failed: " + output);
        } else if ("wait".equals(android) && entry.optBoolean("realTime")) {
            // Runs in 10 ms steps, each idling the main looper and then sleeping, so the app's own
            // threads get real time. A length that is not a multiple of 10 rounds up; for example,
            // 25 ms takes three steps.
            for (long waited = 0; waited < entry.getLong("ms"); waited += 10) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                Thread.sleep(10);
            }
            System.out.println("android waits " + entry.getLong("ms") + " ms (real time)");
        } else if ("device".equals(android)) {
            // The model and SDK_INT stay changed for every later line. The television qualifier
            // and UI mode are set only when "television" is true and are never unset.
            org.robolectric.shadows.ShadowBuild.setModel(entry.getString("model"));
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", entry.getInt("sdk"));
            if (entry.optBoolean("television")) {
                org.robolectric.RuntimeEnvironment.setQualifiers("+television");
                shadowOf(dart.activity.getSystemService(android.app.UiModeManager.class))
                        .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
            }
            System.out.println("android runs on " + entry.getString("model") + ", SDK " + entry.getInt("sdk")
                    + (entry.optBoolean("television") ? ", a television" : ""));
        } else if ("log".equals(android)) {
            for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag(entry.getString("tag"))) {
                // With no "prefix", the empty default matches every line logged under the tag.
                if (item.msg.startsWith(entry.optString("prefix"))) {
                    System.out.println("log " + item.tag + ": " + item.msg);
                }
            }
        } else if ("broadcast".equals(android)) {
            dart.activity.sendBroadcast(new Intent(entry.getString("action")));
            System.out.println("android broadcasts " + entry.getString("action"));
        } else if (entry.has("messages")) {
            String channel = entry.getString("channel");
            List<Object[]> replies = new ArrayList<>();
            for (Object message : (List<?>) DartSide.fromJson(entry.get("messages"))) {
                replies.add(dart.message(channel, message));
            }
            dart.idle();
            for (Object[] reply : replies) {
                System.out.println(channel + " message -> " + DartSide.describe(reply[0]));
            }
        } else if (arguments != null && arguments.optJSONObject("params") != null) {
            Map<String, Object> call = (Map<String, Object>) DartSide.fromJson(arguments);
            List<Object> params = new ArrayList<>();
            // The params are flattened into alternating key and value entries. "$TEXTURE" becomes
            // the last texture id as an int, so -1 when the last session reply held none.
            for (Map.Entry<?, ?> param : ((Map<?, ?>) call.get("params")).entrySet()) {
                params.add(param.getKey());
                params.add("$TEXTURE".equals(param.getValue()) ? (int) texture : param.getValue());
            }
            call.put("params", VideoPlayerPluginTest.params(params.toArray()));
            Object[] reply = dart.send(entry.getString("channel"), entry.getString("method"), call);
            System.out.println(entry.getString("channel") + " " + entry.getString("method") + " " + params + " -> " + DartSide.describe(reply[0]));
        } else {
            // Declining sends the line on to run's own chain.
            return false;
        }
        return true;
    }

    /** Keeps the mediaId of a reply [{mediaId, ...}]. */
    private static void mediaId(Object reply, String[] media) {
        // Only a single-element reply list holding a map with a String mediaId changes media; any
        // other reply leaves the previous value in place.
        Object value = reply instanceof List && ((List<?>) reply).size() == 1 ? ((List<?>) reply).get(0) : null;
        if (value instanceof Map && ((Map<?, ?>) value).get("mediaId") instanceof String) {
            media[0] = (String) ((Map<?, ?>) value).get("mediaId");
        }
    }
}
