package unnamed;

/** Stand-in for Media3's TrackSelectorResult. */
public final class TrackSelectorResult {
    public TrackSet tracks = TrackSet.EMPTY;
}
