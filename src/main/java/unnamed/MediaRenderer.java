/*
 * Declares the renderer contract that a playback loop drives: init, enable, start, stop, disable
 * and reset, stream replacement, per-tick render, and state and readiness queries. The defaults
 * make buffered-position checks false and make speed changes, release and idle no-ops.
 */
package unnamed;

public interface MediaRenderer extends MessageTarget {
    default boolean isPositionBuffered(long positionUs) {
        return false;
    }

    default void setPlaybackSpeed(float speed, float targetSpeed) {
    }

    default long getProgressIntervalUs(long positionUs, long elapsedRealtimeUs) {
        // The interval is 1,000,000 µs, one second, when the state is 1 and the renderer is ready
        // or ended, and 10,000 µs otherwise.
        if (getState() == 1 && (isReady() || isEnded())) {
            return 1000000L;
        }
        return 10000L;
    }

    default void release() {
    }

    default void onIdle() {
    }

    long getReadingPositionUs();

    boolean hasReadStreamToEnd();

    void resetPosition(long positionUs, boolean joining) throws RendererException;

    MediaClock getMediaClock();

    void enable(RendererConfig config, CaptionFormat[] formats, SampleSource stream, boolean joining, boolean mayRenderStartOfStream, long startPositionUs, long offsetUs, PeriodKey periodKey) throws RendererException;

    RendererCapabilities getCapabilities();

    boolean isEnded();

    void render(long positionUs, long elapsedRealtimeUs) throws RendererException;

    void disable();

    void stop();

    String getName();

    int getState();

    boolean isReady();

    int getTrackType();

    void setTimeline(TimelineInfo timeline);

    void init(int index, PlayerIdentity playerId);

    boolean isCurrentStreamFinal();

    void reset();

    void start();

    void replaceStream(CaptionFormat[] formats, SampleSource stream, long startPositionUs, long offsetUs, PeriodKey periodKey);

    SampleSource getStream();

    void setCurrentStreamFinal();

    void maybeThrowStreamError();
}
