/*
 * Graph callbacks: an error, a new output size, each frame ready to render with its redraw flag,
 * and a frame-rate change.
 */
package unnamed;

/** Media3's VideoGraph.Listener: what the video graph reports to its owner. */
public interface VideoGraphListener {
    void onError(VideoFrameProcessingException error);

    void onOutputSizeChanged(int width, int height);

    void onOutputFrameAvailableForRendering(long framePresentationTimeUs, boolean isRedrawnFrame);

    void onOutputFrameRateChanged(float frameRate);
}
