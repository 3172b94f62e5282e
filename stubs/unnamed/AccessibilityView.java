// Stand-in for the Flutter embedding's FlutterView (the Flutter embedding is a host that no registry
// serves).
package unnamed;

import android.content.Context;
import android.view.View;

/** The view the engine draws into, with its renderer. */
public class AccessibilityView extends View {
    public final io.flutter.embedding.engine.renderer.FlutterRenderer renderer;

    public AccessibilityView(Context context, io.flutter.embedding.engine.renderer.FlutterRenderer renderer) {
        super(context);
        this.renderer = renderer;
    }
}
