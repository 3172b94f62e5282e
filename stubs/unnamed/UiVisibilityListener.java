// Stand-in for the Flutter embedding's PlatformPlugin system-UI listener (the Flutter embedding is a
// host that no registry serves).
package unnamed;

import android.view.View;

/** Tells the framework whether the system bars are showing. */
public final class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final PlatformHost host;
    public final View decorView;

    public UiVisibilityListener(PlatformHost host, View decorView) {
        this.host = host;
        this.decorView = decorView;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Only stores the flag on host, whereas Flutter's PlatformPlugin reports the change to the
        // framework through systemChromeChanged.
        host.systemUiVisible = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
    }
}
