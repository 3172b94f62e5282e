package unnamed;

/** Stand-in for Media3's TrackGroup; type 1 is audio, 2 video. */
public final class MediaTrackGroup {
    public final int type;
    public final FormatInfo[] formats;

    /**
     * The type is passed in here, where Media3's TrackGroup derives it from the formats.
     */
    public MediaTrackGroup(int type, FormatInfo... formats) {
        this.type = type;
        this.formats = formats;
    }
}
