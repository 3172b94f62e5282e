// Stand-in for the Flutter embedding's host activity type that ActivityPluginBinding hands out (the
// Flutter embedding is a host that no registry serves).
package unnamed;

import android.app.Activity;

/** The activity a plug-in is attached to. */
public class HostActivity extends Activity {
}
