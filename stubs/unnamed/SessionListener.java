package unnamed;

/**
 * Stand-in for Media3's AnalyticsListener, under the app's names. Four names differ from Media3's
 * meaning: onIsLoadingChanged is isPlaying changed, onRenderedFirstFrame is decoder initialised,
 * onVideoDecoderCreated is first frame rendered and onBytesTransferred is dropped frames.
 */
public interface SessionListener {
    default void onPlaybackStateChanged(PlaybackSession session, int state) {
    }

    default void onIsLoadingChanged(PlaybackSession session, boolean isPlaying) {
    }

    default void onPlayWhenReadyChanged(PlaybackSession session, boolean playWhenReady, int reason) {
    }

    default void onTracksChanged(PlaybackSession session, TrackSet tracks) {
    }

    default void onRenderedFirstFrame(PlaybackSession session, String decoderName, long initializedAtMs) {
    }

    default void onVideoDecoderCreated(PlaybackSession session, Object output, long renderTimeMs) {
    }

    default void onVideoDecoderEnabled(PlaybackSession session, DecoderInfo counters) {
    }

    default void onCodecReleased(PlaybackSession session, DecoderInfo counters) {
    }

    default void onVideoInputFormatChanged(PlaybackSession session, DecoderInfo decoderInfo) {
    }

    default void onBytesTransferred(PlaybackSession session, int droppedFrames) {
    }

    default void onBandwidthSample(PlaybackSession session, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
    }

    default void onAudioSinkFed(PlaybackSession session, long bufferMs, long sinceLastFeedMs) {
    }

    default void onPlaybackPositionChanged(PlaybackSession session, long playoutStartSystemTimeMs) {
    }

    default void onSessionError(PlaybackSession session, PlayerError error) {
    }
}
