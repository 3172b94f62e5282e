/*
 * Stores the output surface info given to it, replacing any earlier one.
 */
package unnamed;

/** Media3's DefaultVideoFrameProcessor: setOutputSurfaceInfo sets the surface it draws to (null for none). */
public class DefaultVideoFrameProcessor implements VideoFrameProcessor {
    /**
     * Null until a surface is set.
     */
    public OutputSurfaceInfo outputSurface;

    public void setOutputSurfaceInfo(OutputSurfaceInfo surfaceInfo) {
        this.outputSurface = surfaceInfo;
    }
}
