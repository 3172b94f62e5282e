package unnamed;

/** Media3's VideoSink.Listener. */
public interface wp2 {
    void a();

    void b(VideoFrameProcessingException error);
}
