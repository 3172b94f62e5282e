/*
 * Holds a final reference to the SurfaceVideoRenderer it was built for, fixed at construction.
 */
package unnamed;

/** The video-graph factory of a renderer (Media3's VideoGraph.Factory for that renderer). */
public final class RendererFactory implements VideoGraphFactory {
    public final SurfaceVideoRenderer renderer;

    public RendererFactory(SurfaceVideoRenderer renderer) {
        this.renderer = renderer;
    }
}
