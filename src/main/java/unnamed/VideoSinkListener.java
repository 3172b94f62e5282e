/*
 * Two callbacks: one when the first frame is rendered and one for a processing error.
 */
package unnamed;

/** Media3's VideoSink.Listener. */
public interface VideoSinkListener {
    void onFirstFrameRendered();

    void onError(VideoFrameProcessingException error);
}
