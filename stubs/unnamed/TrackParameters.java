package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for Media3's DefaultTrackSelector.Parameters. */
public final class TrackParameters {
    public static final TrackParameters DEFAULT = new TrackParameters();
    public final boolean tunnelingEnabled;
    public final Set<Integer> disabledTrackTypes;
    public final int viewportWidth;
    public final int viewportHeight;
    public final boolean viewportOrientationMayChange;
    public final boolean viewportExact;
    public final int maxVideoWidth;
    public final int maxVideoHeight;
    public final int maxVideoFrameRate;
    public final int maxVideoBitrate;
    public final boolean exceedVideoConstraints;
    public final boolean allowMixedMimeAdaptiveness;
    /** Track selection overrides by track group. */
    public final java.util.Map<Object, Object> overrides;

    private TrackParameters() {
        tunnelingEnabled = false;
        disabledTrackTypes = Collections.emptySet();
        viewportWidth = viewportHeight = maxVideoWidth = maxVideoHeight = maxVideoFrameRate = maxVideoBitrate = Integer.MAX_VALUE;
        viewportOrientationMayChange = true;
        viewportExact = false;
        exceedVideoConstraints = true;
        allowMixedMimeAdaptiveness = false;
        overrides = Collections.emptyMap();
    }

    public TrackParameters(TrackParametersBuilder b) {
        tunnelingEnabled = b.tunnelingEnabled;
        disabledTrackTypes = Collections.unmodifiableSet(new HashSet<>(b.disabledTrackTypes));
        viewportWidth = b.viewportWidth;
        viewportHeight = b.viewportHeight;
        viewportOrientationMayChange = b.viewportOrientationMayChange;
        viewportExact = b.viewportExact;
        maxVideoWidth = b.maxVideoWidth;
        maxVideoHeight = b.maxVideoHeight;
        maxVideoFrameRate = b.maxVideoFrameRate;
        maxVideoBitrate = b.maxVideoBitrate;
        exceedVideoConstraints = b.exceedVideoConstraints;
        allowMixedMimeAdaptiveness = b.allowMixedMimeAdaptiveness;
        overrides = Collections.unmodifiableMap(new java.util.HashMap<>(b.overrides));
    }
}
