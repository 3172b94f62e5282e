package unnamed;

/**
 * Stand-in for Media3's MediaSource: the item MediaPlayer opens, read through a data source when it
 * has one (progressive FLV), with the DRM session manager of a protected item.
 */
public class MediaSourceRef {
    public final MediaItemInfo item;
    public final MediaDataSource dataSource;
    public final DrmSessionProvider drm;

    public MediaSourceRef(MediaItemInfo item) {
        this(item, null);
    }

    public MediaSourceRef(MediaItemInfo item, MediaDataSource dataSource) {
        this(item, dataSource, null);
    }

    public MediaSourceRef(MediaItemInfo item, MediaDataSource dataSource, DrmSessionProvider drm) {
        this.item = item;
        this.dataSource = dataSource;
        this.drm = drm;
    }
}
