package unnamed;

/** Media3's VideoGraph.Listener: what the video graph reports to its owner. */
public interface qp2 {
    void a(VideoFrameProcessingException error);

    void g(int width, int height);

    void r(long framePresentationTimeUs, boolean isRedrawnFrame);

    void s(float frameRate);
}
