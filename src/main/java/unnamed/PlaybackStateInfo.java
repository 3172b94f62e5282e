/*
 * An immutable bundle built in one constructor call, so each published value carries state, stats,
 * tracks, decoder facts, metrics and labels together. The two track lists are stored as given, and
 * no reference field is checked for null.
 */
package unnamed;

import java.util.List;

/** What the controller publishes: state, position facts, tracks, decoder, metrics and labels. */
public final class PlaybackStateInfo {
    public final PlaybackStateEnum state;
    public final PlaybackStats stats;
    public final TrackInfo track;
    public final List audioTracks;
    public final List videoTracks;
    public final DecoderKind decoderKind;
    public final String decoderName;
    public final MetricSnapshot metrics;
    /**
     * started is kept apart from state, so a state such as PAUSED can still come with started set
     * to true.
     */
    public final boolean started;
    public final PlayerStatsLabel latency;
    public final DisplayLabel label;

    public PlaybackStateInfo(PlaybackStateEnum state, PlaybackStats stats, TrackInfo track, List audioTracks, List videoTracks,
            DecoderKind decoderKind, String decoderName, MetricSnapshot metrics, boolean started, PlayerStatsLabel latency,
            DisplayLabel label) {
        this.state = state;
        this.stats = stats;
        this.track = track;
        this.audioTracks = audioTracks;
        this.videoTracks = videoTracks;
        this.decoderKind = decoderKind;
        this.decoderName = decoderName;
        this.metrics = metrics;
        this.started = started;
        this.latency = latency;
        this.label = label;
    }
}
