// Stand-in for the Flutter embedding's PlatformPlugin message handler and the holder of the
// sensitive-content delegate (the Flutter embedding is a host that no registry serves); kind 25
// formats an error's description for the player's error details.
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.View;

import java.util.List;

/** inner is the PlatformHost (platform messages) or the EventDispatcher (sensitive content). */
public final class CompositeDelegate {
    public final int kind;
    public Object inner;

    public CompositeDelegate(int kind) {
        this.kind = kind;
    }

    public CompositeDelegate(int kind, Object inner) {
        this.kind = kind;
        this.inner = inner;
    }

    private Activity activity() {
        return (Activity) ((PlatformHost) inner).activity;
    }

    /** SystemNavigator.pop: the framework has no route left, so the activity ends. */
    public void popRoute() {
        // Flutter's PlatformPlugin first lets its delegate or the activity's back dispatcher
        // handle the pop; this stub always finishes the activity.
        activity().finish();
    }

    public void vibrate(int type) {
        View view = activity().getWindow().getDecorView();
        int[] constants = {HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.VIRTUAL_KEY,
            HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.CONTEXT_CLICK, HapticFeedbackConstants.CLOCK_TICK};
        view.performHapticFeedback(constants[type]);
    }

    public void setSystemUiMode(int mode) {
        int flags;
        switch (mode) {
            case 1:
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                break;
            case 2:
                flags = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
                break;
            case 3:
                flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
                break;
            default:
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                break;
        }
        PlatformHost host = (PlatformHost) inner;
        host.systemUiFlags = flags;
        host.restoreSystemUi();
    }

    /** The overlays to keep: 1 status bar, 2 navigation bar; the others are hidden. */
    public void setOverlays(List overlays) {
        // Immersive sticky is always set here, whereas Flutter's PlatformPlugin adds it only when
        // no overlay is to be shown.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (!overlays.contains(1)) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (!overlays.contains(2)) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        PlatformHost host = (PlatformHost) inner;
        host.systemUiFlags = flags;
        host.restoreSystemUi();
    }

    /** The clipboard's first item as text, or null when there is none. */
    public CharSequence getClipboardText(ClipboardFormat format) {
        Activity activity = activity();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboard.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        return clip.getItemAt(0).coerceToText(activity);
    }

    /** Kind 25: "Type: message" of an error, with the cause's after " <- ". */
    public String describe(Throwable error, Object unused) {
        StringBuilder text = new StringBuilder();
        for (Throwable t = error; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (text.length() > 0) {
                text.append(" <- ");
            }
            text.append(t.getClass().getSimpleName());
            if (t.getMessage() != null) {
                text.append(": ").append(t.getMessage());
            }
        }
        return text.toString();
    }
}
