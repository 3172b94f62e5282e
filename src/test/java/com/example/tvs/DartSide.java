/*
 * Acts as the app's Dart side in Robolectric tests, talking to the fully set-up MainActivity
 * through its engine's transport. send and message install a reply callback that writes into a
 * one-slot array starting as NO_REPLY. A caller can then run the looper and read or describe the
 * slot; api and call cast it to a list envelope. listen, receive and refuseLicences install
 * handlers that record or answer what the app sends.
 */
package com.example.tvs;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.BinaryTransport;
import unnamed.MethodInvocation;

/** Plays the Dart side's part: starts MainActivity and sends method calls through the engine's messenger. */
public final class DartSide {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    public DartSide() {
        // setup() runs create, start, postCreate, resume and visible, so the engine exists before
        // any message is sent.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Holds the reply envelope once it comes: [value], [code, message, details], or null for not implemented. */
    public Object[] send(String channel, String method, Object arguments) {
        // A one-element array is used because the lambda may capture only effectively final
        // locals. The slot keeps NO_REPLY until the transport calls back.
        Object[] reply = {NO_REPLY};
        activity.engine.executor.transport.send(channel, new MethodInvocation(method, arguments), r -> reply[0] = r);
        return reply;
    }

    /** Sends a plain message (a basic message channel's, such as a Pigeon host API's) and holds its reply. */
    public Object[] message(String channel, Object message) {
        Object[] reply = {NO_REPLY};
        activity.engine.executor.transport.send(channel, message, r -> reply[0] = r);
        return reply;
    }

    /** Events that reached the Dart side, as "channel: event", in order. */
    public final List<String> events = new ArrayList<>();

    /** Starts listening on an event channel: each event the platform sends is added to events. */
    public Object[] listen(String channel) {
        // The handler is set before listen is sent, so events pushed while answering listen are
        // kept. Each event must be a list, and only its first element is recorded.
        activity.engine.executor.transport.setDartHandler(channel,
                (event, reply) -> events.add(channel + ": " + ((List<?>) event).get(0)));
        return send(channel, "listen", null);
    }

    /** The Dart side takes what the app sends on the channel (a Flutter API's calls): each is added to events. */
    public void receive(String channel) {
        // Unlike listen, this sends no call and records each whole message.
        activity.engine.executor.transport.setDartHandler(channel, (message, reply) -> events.add(channel + ": " + message));
    }

    /** A plug-in API call (a list of arguments), run until the main thread is idle: [value] or [code, message, details]. */
    public List<?> api(String channel, Object... arguments) {
        // No arguments gives an empty list. If the slot still holds NO_REPLY after idling, it is a
        // String, so the List cast throws ClassCastException.
        Object[] reply = message(channel, java.util.Arrays.asList(arguments));
        idle();
        return (List<?>) reply[0];
    }

    /** Runs what the app posted to the main looper. */
    public void idle() {
        // This runs only the tasks due now; a delayed reply, like the 50 ms refusal below, needs
        // idleFor.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The reply envelope of a call that answers at once. */
    public List<?> call(String channel, String method, Object arguments) {
        return (List<?>) send(channel, method, arguments)[0];
    }

    /**
     * The licence server's stand-in, on the Dart side of player session sessionId: it always refuses.
     * exchangeLicense answers with the same exchange id, no key and the denial code; cancelLicense and
     * onProtectedFrame are accepted. Answers come later on the main looper, as Dart's do (the refusal
     * 50 ms later, the server's time); each call is logged as "method exchangeId".
     */
    public List<String> refuseLicences(String sessionId) {
        List<String> log = new ArrayList<>();
        BinaryTransport transport = activity.engine.executor.transport;
        Handler main = new Handler(Looper.getMainLooper());
        String api = "yl_player_android.DrmFlutterApi.";
        transport.setDartHandler(api + "exchangeLicense." + sessionId, (message, reply) -> {
            // The message is a list whose first element is a map. Its exchangeId entry is itself a
            // map, and the refusal echoes it back whole.
            Map<?, ?> exchangeId = (Map<?, ?>) ((Map<?, ?>) ((List<?>) message).get(0)).get("exchangeId");
            log.add("exchangeLicense " + exchangeId.get("exchangeId"));
            Map<String, Object> refusal = new LinkedHashMap<>();
            refusal.put("exchangeId", exchangeId);
            refusal.put("keyBytes", null);
            refusal.put("errorCode", "drm.license_denied");
            // The reply is posted 50 ms ahead on the main looper, so only advancing the clock
            // delivers it.
            main.postDelayed(() -> reply.reply(Collections.singletonList(refusal)), 50);
        });
        for (String method : new String[] {"cancelLicense", "onProtectedFrame"}) {
            transport.setDartHandler(api + method + "." + sessionId, (message, reply) -> {
                Object argument = ((List<?>) message).get(0);
                log.add(method + " " + (argument instanceof Map ? ((Map<?, ?>) argument).get("exchangeId") : argument));
                // A one-element list holding null, which is the success envelope with no value.
                main.post(() -> reply.reply(Collections.singletonList(null)));
            });
        }
        // The handlers fill this log later, so read it after running the looper.
        return log;
    }

    public static final Object NO_REPLY = "no reply yet";

    public static String describe(Object reply) {
        if (reply == NO_REPLY) {
            return (String) reply;
        }
        if (reply == null) {
            return "not implemented";
        }
        List<?> envelope = (List<?>) reply;
        // A one-element envelope is a success: [42] gives "success 42". [denied, "a\nb", null]
        // gives "error denied: a", because only the first line of the message is kept.
        if (envelope.size() == 1) {
            return "success " + envelope.get(0);
        }
        String message = String.valueOf(envelope.get(1));
        return "error " + envelope.get(0) + ": " + message.split("\n", 2)[0];
    }

    /**
     * Recursively turns a JSONObject into an insertion-ordered map and a JSONArray into a list,
     * and JSONObject.NULL into null: {"a":[1,null]} gives {a=[1, null]}.
     */
    public static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
