// Stand-in for the Flutter embedding's FlutterFragment (the Flutter embedding is a host that no
// registry serves).
package unnamed;

/** A fragment that hosts the engine; settings.attachToActivity is set when the host handed it the engine. */
public class HostFragment {
    public static final class Settings {
        public boolean attachToActivity;
    }

    public final Settings settings = new Settings();

    /** The back-press callback the fragment registers; enabled while the framework handles back. */
    public static final class BackCallback {
        public boolean enabled;

        public void setEnabled(boolean enabled) {
            // Only the flag is stored; AndroidX's OnBackPressedCallback also tells the dispatcher
            // that holds it.
            this.enabled = enabled;
        }
    }

    public final android.os.Bundle arguments = new android.os.Bundle();
    public final BackCallback backCallback = new BackCallback();
}
