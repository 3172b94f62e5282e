/*
 * Immutable bundle passed as one value: the current track state, video limits and device limits,
 * each stored as given.
 */
package unnamed;

/** The limits an HLS selection must keep. */
public final class HlsConstraints {
    public final TrackState state;
    public final VideoLimits limits;
    public final DeviceLimits deviceLimits;

    public HlsConstraints(TrackState state, VideoLimits limits, DeviceLimits deviceLimits) {
        this.state = state;
        this.limits = limits;
        this.deviceLimits = deviceLimits;
    }
}
