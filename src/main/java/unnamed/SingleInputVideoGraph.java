package unnamed;

/** Media3's SingleInputVideoGraph: its frame processor and output surface. */
public class SingleInputVideoGraph {
    public hp2 videoFrameProcessor;
    public jh2 outputSurfaceInfo;
}
