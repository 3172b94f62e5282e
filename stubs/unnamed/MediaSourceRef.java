package unnamed;

/** Stand-in for Media3's MediaSource: the item that MediaPlayer opens. */
public class MediaSourceRef {
    public final MediaItemInfo item;

    public MediaSourceRef(MediaItemInfo item) {
        this.item = item;
    }
}
