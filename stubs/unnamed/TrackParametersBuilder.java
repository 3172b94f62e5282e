package unnamed;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Media3's DefaultTrackSelector.Parameters.Builder. */
public final class TrackParametersBuilder {
    public boolean tunnelingEnabled;
    public Set<Integer> disabledTrackTypes;
    public int viewportWidth;
    public int viewportHeight;
    public boolean viewportOrientationMayChange;
    public boolean viewportExact;
    public int maxVideoWidth;
    public int maxVideoHeight;
    public int maxVideoFrameRate;
    public int maxVideoBitrate;
    public boolean exceedVideoConstraints;
    public boolean allowMixedMimeAdaptiveness;
    public final java.util.Map<Object, Object> overrides = new java.util.HashMap<>();

    /**
     * Unlike Media3's Builder, settings are public fields without setters, and new
     * TrackParameters(builder) takes the place of build().
     */
    public TrackParametersBuilder(TrackParameters p) {
        tunnelingEnabled = p.tunnelingEnabled;
        disabledTrackTypes = new HashSet<>(p.disabledTrackTypes);
        viewportWidth = p.viewportWidth;
        viewportHeight = p.viewportHeight;
        viewportOrientationMayChange = p.viewportOrientationMayChange;
        viewportExact = p.viewportExact;
        maxVideoWidth = p.maxVideoWidth;
        maxVideoHeight = p.maxVideoHeight;
        maxVideoFrameRate = p.maxVideoFrameRate;
        maxVideoBitrate = p.maxVideoBitrate;
        exceedVideoConstraints = p.exceedVideoConstraints;
        allowMixedMimeAdaptiveness = p.allowMixedMimeAdaptiveness;
        overrides.putAll(p.overrides);
    }
}
