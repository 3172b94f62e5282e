/*
 * Selector state: the context, a group filter, HLS constraints and an audio override whose trackId
 * preferredAudioId reports, or null when none is set.
 */
package unnamed;

import android.content.Context;

/** The app's track selector: a gap-group filter, HLS constraints and an audio override. */
public final class AdaptiveTrackSelector extends ParameterizedSelector {
    public final Context context;
    public Object groupFilter;
    public HlsConstraints hlsConstraints;
    public MediaRequestState trackOverride;
    /** The segment cache of the item it selects for (PlayerTask 4). */
    public NetworkCache listenerSlot;

    public AdaptiveTrackSelector(Context context) {
        this.context = context;
    }

    @Override
    public String preferredAudioId() {
        return trackOverride != null ? trackOverride.trackId : null;
    }

    public void setTrackOverride(MediaRequestState request) {
        trackOverride = request;
        // Passes the current parameters back after the override is stored, so whatever
        // setParameters recomputes sees the new override.
        setParameters(parameters);
    }
}
