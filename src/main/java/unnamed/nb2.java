package unnamed;

/** Media3's SingleInputVideoGraph: its frame processor (f) and output surface (g). */
public class nb2 {
    public VideoFrameProcessor f;
    public OutputSurfaceInfo g;
}
