package unnamed;

/** Stand-in for Media3's Tracks. */
public final class TrackSet {
    public static final TrackSet EMPTY = new TrackSet(new GroupList());
    public final GroupList groups;

    public TrackSet(GroupList groups) {
        this.groups = groups;
    }
}
