/*
 * Two public mutable fields: a frame processor and output surface info.
 */
package unnamed;

/** Media3's SingleInputVideoGraph: its frame processor and output surface. */
public class SingleInputVideoGraph {
    public VideoFrameProcessor videoFrameProcessor;
    public OutputSurfaceInfo outputSurfaceInfo;
}
