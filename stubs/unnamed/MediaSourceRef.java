package unnamed;

/** Stand-in for Media3's MediaSource: the item MediaPlayer opens, read through a data source when it has one (progressive FLV). */
public class MediaSourceRef {
    public final MediaItemInfo item;
    public final MediaDataSource dataSource;

    public MediaSourceRef(MediaItemInfo item) {
        this(item, null);
    }

    public MediaSourceRef(MediaItemInfo item, MediaDataSource dataSource) {
        this.item = item;
        this.dataSource = dataSource;
    }
}
