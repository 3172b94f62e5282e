// Stand-in for the Flutter embedding's PlatformPlugin (the Flutter embedding is a host that no
// registry serves).
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/** The platform plug-in of one activity: owner is its fragment (or null), activity the activity. */
public final class PlatformHost {
    public final Object owner;
    public final Object activity;
    public int systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    public OverlayStyle overlayStyle;
    public boolean systemUiVisible = true;

    public PlatformHost(Object owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public void restoreSystemUi() {
        ((Activity) activity).getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
        if (overlayStyle != null) {
            applyOverlayStyle(overlayStyle);
        }
    }

    /**
     * Only icon brightness and the two bar colours are applied here; Flutter's PlatformPlugin also
     * sets the navigation bar divider colour and the bars' contrast enforcement.
     */
    public void applyOverlayStyle(OverlayStyle style) {
        Window window = ((Activity) activity).getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (style.statusBarDark != null) {
            flags = style.statusBarDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (style.navigationBarDark != null) {
            flags = style.navigationBarDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decor.setSystemUiVisibility(flags);
        if (style.statusBarColor != null) {
            window.setStatusBarColor(style.statusBarColor);
        }
        if (style.navigationBarColor != null) {
            window.setNavigationBarColor(style.navigationBarColor);
        }
        overlayStyle = style;
    }
}
