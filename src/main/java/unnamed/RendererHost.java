/*
 * Implementations attach to a FlutterRenderer, can detach from it, and can resume rendering later.
 */
package unnamed;

/** A render surface that attaches to, detaches from and resumes on the engine's renderer. */
public interface RendererHost {
    void attachRenderer(io.flutter.embedding.engine.renderer.FlutterRenderer renderer);

    void detachRenderer();

    void resumeRenderer();
}
