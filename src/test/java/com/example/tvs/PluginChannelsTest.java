/*
 * Drives the app's engine and plug-in channels as the Dart side would, then checks what Android
 * shows afterwards: window flags, requested orientation, the engine view's content sensitivity,
 * registered platform views, the text input plug-in's editing state, semantics and the focus state
 * machine's answers. JUnit builds a new test instance for each test method, so each test gets its
 * own DartSide and its activity. dart.call returns a reply list that is read with get(0).
 * dart.message returns an array whose first element is the decoded reply.
 */
package com.example.tvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.EngineChannels;
import unnamed.FocusEvent;
import unnamed.LifecycleAction;
import unnamed.PlaybackState;
import unnamed.PlatformViewFactory;
import unnamed.PlatformViewInstance;
import unnamed.PluginHandler;

@RunWith(RobolectricTestRunner.class)
public class PluginChannelsTest {
    /**
     * The message for this channel is [[enable]]: the argument list holds one toggle message, and
     * that message is itself a list of its fields.
     */
    private static final String WAKELOCK = "dev.flutter.pigeon.wakelock_plus_platform_interface.WakelockPlusApi.toggle";

    private final DartSide dart = new DartSide();

    /**
     * Pairs alternating arguments into a map. For example, args("id", 7, "width", 100.0) gives
     * {id=7, width=100.0}. An odd count throws at the last key, a non-String key fails the cast,
     * and a repeated key keeps its later value.
     */
    private static Map<String, Object> args(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private boolean keepsScreenOn() {
        // Reads the current window flags, so it reflects the most recent toggle.
        return (dart.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void wakelockTogglesKeepScreenOnAndFailsWithoutAnActivity() {
        // A successful void reply is a one-element list holding null.
        assertEquals(Collections.singletonList(null), dart.message(WAKELOCK, Arrays.asList(Arrays.asList(true)))[0]);
        assertTrue(keepsScreenOn());
        dart.message(WAKELOCK, Arrays.asList(Arrays.asList(false)));
        assertFalse(keepsScreenOn());

        // Once the activity is paused, stopped and destroyed, the same toggle answers an error
        // list whose first element is the code.
        dart.controller.pause().stop().destroy();
        List<?> reply = (List<?>) dart.message(WAKELOCK, Arrays.asList(Arrays.asList(true)))[0];
        assertEquals("NoActivityException", reply.get(0));
    }

    @Test
    public void firebaseOptionsAreReadFromTheAppsResources() {
        // The app's resources define no google_app_id: the options call answers the plug-in's error.
        List<?> reply = (List<?>) dart.message(
                "dev.flutter.pigeon.firebase_core_platform_interface.FirebaseCoreHostApi.optionsFromResource", null)[0];
        // The error reply is [code, message, details], with no details here.
        assertEquals(Arrays.asList("Exception", "Failed to load FirebaseOptions from resource. Check that you have defined values.xml correctly.", null), reply);
    }

    @Test
    public void networkStatusIsSentOnListenAndOnEachChange() throws Exception {
        // No network has been set yet, so the check reports the single transport "none".
        assertEquals(Collections.singletonList(Collections.singletonList("none")),
                dart.call("dev.fluttercommunity.plus/connectivity", "check", null));
        // Listening sends the current status, but only after the looper idles; each event is
        // recorded as "channel: value".
        dart.listen("dev.fluttercommunity.plus/connectivity_status");
        dart.idle();
        assertEquals(Collections.singletonList("dev.fluttercommunity.plus/connectivity_status: [none]"), dart.events);
        // Clearing here keeps the earlier event out of the final assertion, which reads only the
        // last event after the change.
        dart.events.clear();
        Networks.change(dart.activity, new JSONArray("[\"wifi\", \"vpn\"]"));
        dart.idle();
        assertEquals("dev.fluttercommunity.plus/connectivity_status: [wifi, vpn]", dart.events.get(dart.events.size() - 1));
    }

    @Test
    public void platformChannelWorksOnTheActivity() {
        assertEquals(Collections.singletonList(null), dart.call(EngineChannels.PLATFORM, "Clipboard.setData", args("text", "hi")));
        assertEquals("{\"text\":\"hi\"}", dart.call(EngineChannels.PLATFORM, "Clipboard.getData", "text/plain").get(0).toString());
        // Only plain text is served; asking for another format answers an error reply.
        assertEquals("error", dart.call(EngineChannels.PLATFORM, "Clipboard.getData", "text/html").get(0));
        dart.call(EngineChannels.PLATFORM, "SystemChrome.setPreferredOrientations", Arrays.asList("DeviceOrientation.portraitUp"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, dart.activity.getRequestedOrientation());
        // The type "none" is refused with an error reply.
        assertEquals("error", dart.call(EngineChannels.PLATFORM, "HapticFeedback.vibrate", "HapticFeedbackType.none").get(0));
        // Popping the navigator finishes the activity.
        dart.call(EngineChannels.PLATFORM, "SystemNavigator.pop", null);
        assertTrue(dart.activity.isFinishing());
    }

    @Test
    public void sensitiveContentIsSetOnTheEngineView() {
        View view = dart.activity.engine.channels.view;
        // The value 2 sent here is read back as View.CONTENT_SENSITIVITY_NOT_SENSITIVE on the
        // engine view, and the get call returns the same 2.
        assertEquals(Collections.singletonList(null),
                dart.call(EngineChannels.SENSITIVE_CONTENT, "SensitiveContent.setContentSensitivity", 2));
        assertEquals(View.CONTENT_SENSITIVITY_NOT_SENSITIVE, view.getContentSensitivity());
        assertEquals(Collections.singletonList(2), dart.call(EngineChannels.SENSITIVE_CONTENT, "SensitiveContent.getContentSensitivity", null));
    }

    @Test
    public void platformViewsAreCreatedResizedTouchedAndDisposed() {
        List<MotionEvent> touches = new ArrayList<>();
        View created = new View(dart.activity);
        // Each event is copied with MotionEvent.obtain, because the dispatched event can be
        // recycled after the listener returns.
        created.setOnTouchListener((v, event) -> touches.add(MotionEvent.obtain(event)));
        dart.activity.engine.channels.views.registerViewFactory("test/view", new PlatformViewFactory() {
            @Override
            public PlatformViewInstance create(Context context, int viewId, Object args) {
                // The instance always hands back the one prepared view, whatever id or args are
                // given.
                return () -> created;
            }
        });
        // Creates the view with id 7, which the later resize, touch and dispose calls use to find
        // it.
        assertEquals(Collections.singletonList(null), dart.call(EngineChannels.PLATFORM_VIEWS, "create",
                args("id", 7, "viewType", "test/view", "direction", View.LAYOUT_DIRECTION_RTL)));
        assertEquals(created, dart.activity.engine.channels.views.views.get(7).getView());
        Map<?, ?> size = (Map<?, ?>) dart.call(EngineChannels.PLATFORM_VIEWS, "resize", args("id", 7, "width", 100.0, "height", 50.0)).get(0);
        // The width is compared with a 0.5 tolerance, so rounding in the resize reply is accepted.
        assertEquals(100.0, ((Number) size.get("width")).doubleValue(), 0.5);
        // A positional touch list: view id 7, down time 1, event time 2, action DOWN, one pointer,
        // then one coordinate list ending with x 10.0 and y 20.0, followed by the remaining
        // fields.
        assertEquals(Collections.singletonList(null), dart.call(EngineChannels.PLATFORM_VIEWS, "touch", Arrays.asList(7, 1L, 2L, MotionEvent.ACTION_DOWN, 1,
                Collections.emptyList(), Collections.singletonList(Arrays.asList(0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 10.0, 20.0)),
                0, 0, 1.0, 1.0, 0, 0, 0, 0, 0)));
        assertEquals(1, touches.size());
        assertEquals(MotionEvent.ACTION_DOWN, touches.get(0).getAction());
        assertEquals(Collections.singletonList(null), dart.call(EngineChannels.PLATFORM_VIEWS, "dispose", args("id", 7)));
        // Disposing an id that is already gone answers an error reply instead of succeeding again.
        assertEquals("error", dart.call(EngineChannels.PLATFORM_VIEWS, "dispose", args("id", 7)).get(0));
    }

    @Test
    public void textInputKeepsTheClientsStateAndEditableRect() {
        // Client id 3 starts with text "a", the cursor at 1 and no composing region (-1 for both
        // ends).
        dart.call(EngineChannels.TEXT_INPUT, "TextInput.setClient", Arrays.asList(3, args("initialEditingState",
                args("text", "a", "selectionBase", 1, "selectionExtent", 1, "composingBase", -1, "composingExtent", -1))));
        // The text input channel's target is the TextInputPlugin, whose editable state the
        // assertions read directly.
        io.flutter.plugin.editing.TextInputPlugin plugin = (io.flutter.plugin.editing.TextInputPlugin) dart.activity.engine.channels.textInput.target;
        assertEquals("a", plugin.editable.text.toString());
        dart.call(EngineChannels.TEXT_INPUT, "TextInput.setEditingState",
                args("text", "abc", "selectionBase", 3, "selectionExtent", 3, "composingBase", 1, "composingExtent", 3));
        assertEquals("abc", plugin.editable.text.toString());
        // The composing region from setEditingState (1 to 3) is kept on the editable.
        assertEquals(1, plugin.editable.composingStart);
        // A column-major 4x4 matrix: the identity plus a translation of (10, 20) in elements 12
        // and 13.
        double[] identity = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 10, 20, 0, 1};
        List<Double> transform = new ArrayList<>();
        for (double value : identity) {
            transform.add(value);
        }
        dart.call(EngineChannels.TEXT_INPUT, "TextInput.setEditableSizeAndTransform", args("width", 30.0, "height", 5.0, "transform", transform));
        float density = dart.activity.getResources().getDisplayMetrics().density;
        // The expected rect spans 10 to 40 horizontally and 20 to 25 vertically in logical pixels,
        // scaled by density. Left and top are truncated and right and bottom are rounded up; at
        // density 1 this gives Rect(10, 20, 40, 25).
        assertEquals(new Rect((int) (10 * density), (int) (20 * density), (int) Math.ceil(40 * density), (int) Math.ceil(25 * density)), plugin.lastClientRect);
    }

    @Test
    public void accessibilityStateSwitchesTheEnginesSemantics() {
        AccessibilityManager manager = (AccessibilityManager) dart.activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        EngineChannels channels = dart.activity.engine.channels;
        assertFalse(channels.jni.semanticsEnabled);
        assertTrue(channels.view.willNotDraw());
        // Enabling accessibility through the shadow notifies the manager's listeners, which turns
        // on the engine's semantics and makes the view draw.
        shadowOf(manager).setEnabled(true);
        assertTrue(channels.jni.semanticsEnabled);
        assertFalse(channels.view.willNotDraw());
        shadowOf(manager).setEnabled(false);
        assertFalse(channels.jni.semanticsEnabled);
    }

    @Test
    public void focusMachineAnswersNothingOnceDisposed() {
        PluginHandler focus = new PluginHandler(21, false);
        // With every PlaybackState flag false, USER_PLAY answers NONE, while the focus events
        // below still step through pause, release and rebuild.
        focus.target = new PlaybackState(false, false, false, false);
        assertEquals(LifecycleAction.NONE, focus.nextAction(FocusEvent.USER_PLAY));
        assertEquals(LifecycleAction.PAUSE_KEEP_RESOURCES, focus.nextAction(FocusEvent.FOCUS_TRANSIENT_LOSS));
        assertEquals(LifecycleAction.RELEASE_AND_SAVE, focus.nextAction(FocusEvent.FOCUS_GRACE_EXPIRED));
        assertEquals(LifecycleAction.REBUILD_IF_INTENDED, focus.nextAction(FocusEvent.FOCUS_GAIN));
        assertEquals(LifecycleAction.DISPOSE, focus.nextAction(FocusEvent.DISPOSE));
        // After DISPOSE the handler answers NONE to every event, including a second DISPOSE.
        assertEquals(LifecycleAction.NONE, focus.nextAction(FocusEvent.FOREGROUND));
        assertEquals(LifecycleAction.NONE, focus.nextAction(FocusEvent.DISPOSE));
    }
}
