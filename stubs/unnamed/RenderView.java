// Stand-in for the Flutter embedding's FlutterSurfaceView/FlutterTextureView render surface (the
// Flutter embedding is a host that no registry serves).
package unnamed;

import android.view.View;

/** The view the engine renders into, the renderer it is attached to, and its display listener. */
public final class RenderView {
    public final View view;
    public io.flutter.embedding.engine.renderer.FlutterRenderer renderer;
    public final Object displayListener;

    public RenderView(View view, Object displayListener) {
        this.view = view;
        this.displayListener = displayListener;
    }
}
