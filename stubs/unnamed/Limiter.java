// Stand-in for the Flutter embedding's PlatformChannel / PlatformViewsChannel (the channel object
// whose handler the embedding sets), with PlatformChannel's argument decoders (the Flutter embedding
// is a host that no registry serves).
package unnamed;

import android.content.pm.ActivityInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** handler is the platform's message handler (CompositeDelegate) or the platform-views handler; null until set. */
public final class Limiter {
    public Object handler;

    public Limiter(Object handler) {
        this.handler = handler;
    }

    /** 1 lean back, 2 immersive, 3 immersive sticky, 4 edge to edge. */
    public static int parseSystemUiMode(String value) throws JSONException, NoSuchFieldException {
        switch (value) {
            case "SystemUiMode.leanBack":
                return 1;
            case "SystemUiMode.immersive":
                return 2;
            case "SystemUiMode.immersiveSticky":
                return 3;
            case "SystemUiMode.edgeToEdge":
                return 4;
            default:
                throw new NoSuchFieldException("No such SystemUiMode: " + value);
        }
    }

    public static OverlayStyle parseOverlayStyle(JSONObject style) throws JSONException, NoSuchFieldException {
        OverlayStyle overlay = new OverlayStyle();
        if (!style.isNull("statusBarColor")) {
            overlay.statusBarColor = style.getInt("statusBarColor");
        }
        if (!style.isNull("statusBarIconBrightness")) {
            overlay.statusBarDark = brightness(style.getString("statusBarIconBrightness"));
        }
        if (!style.isNull("systemNavigationBarColor")) {
            overlay.navigationBarColor = style.getInt("systemNavigationBarColor");
        }
        if (!style.isNull("systemNavigationBarIconBrightness")) {
            overlay.navigationBarDark = brightness(style.getString("systemNavigationBarIconBrightness"));
        }
        // Only these four keys are read; PlatformChannel's decoder also reads the navigation bar
        // divider color and the two contrast-enforced flags.
        return overlay;
    }

    private static Boolean brightness(String value) throws NoSuchFieldException {
        switch (value) {
            case "Brightness.dark":
                return true;
            case "Brightness.light":
                return false;
            default:
                throw new NoSuchFieldException("No such Brightness: " + value);
        }
    }

    /** The overlays to show: 1 the status bar (top), 2 the navigation bar (bottom). */
    public static ArrayList parseOverlays(JSONArray overlays) throws JSONException, NoSuchFieldException {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < overlays.length(); i++) {
            String value = overlays.getString(i);
            if ("SystemUiOverlay.top".equals(value)) {
                list.add(1);
            } else if ("SystemUiOverlay.bottom".equals(value)) {
                list.add(2);
            } else {
                throw new NoSuchFieldException("No such SystemUiOverlay: " + value);
            }
        }
        return list;
    }

    public static int parseOrientation(JSONArray orientations) throws JSONException, NoSuchFieldException {
        int mask = 0;
        int first = 0;
        for (int i = 0; i < orientations.length(); i++) {
            String value = orientations.getString(i);
            int bit;
            switch (value) {
                case "DeviceOrientation.portraitUp":
                    bit = 1;
                    break;
                case "DeviceOrientation.landscapeLeft":
                    bit = 2;
                    break;
                case "DeviceOrientation.portraitDown":
                    bit = 4;
                    break;
                case "DeviceOrientation.landscapeRight":
                    bit = 8;
                    break;
                default:
                    throw new NoSuchFieldException("No such DeviceOrientation: " + value);
            }
            mask |= bit;
            if (first == 0) {
                first = bit;
            }
        }
        switch (mask) {
            case 0:
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            case 1:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case 2:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            case 4:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            case 5:
                return ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
            case 8:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case 10:
                return ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
            case 15:
                return ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
            // Mask 11 (portrait up with both landscapes) also lands here, while PlatformChannel
            // maps it to SCREEN_ORIENTATION_USER.
            default:
                // Orientations that no single Android mode covers: the first one asked for wins.
                return first == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : first == 2 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : first == 4 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
    }
}
