// Stand-in for the Flutter embedding's FlutterFragment (the Flutter embedding is a host that no
// registry serves).
package unnamed;

/** A fragment that hosts the engine; settings.attachToActivity is set when the host handed it the engine. */
public class HostFragment {
    public static final class Settings {
        public boolean attachToActivity;
    }

    public final Settings settings = new Settings();
}
