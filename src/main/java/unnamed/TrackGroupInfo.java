package unnamed;

/** A group of tracks of the same content. */
public final class TrackGroupInfo {
    public final CaptionFormat[] formats;

    public TrackGroupInfo(CaptionFormat... formats) {
        this.formats = formats;
    }
}
