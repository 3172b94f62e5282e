package unnamed;

/** Stand-in for Media3's Tracks.Group. */
public final class TrackGroupInfo {
    public final MediaTrackGroup group;
    public final int length;
    public final boolean[] selected;

    public TrackGroupInfo(MediaTrackGroup group, boolean[] selected) {
        this.group = group;
        this.length = group.formats.length;
        // Unlike Media3, selected's length goes unchecked against the group.
        this.selected = selected;
    }

    public FormatInfo getFormat(int index) {
        return group.formats[index];
    }
}
