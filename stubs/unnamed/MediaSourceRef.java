/*
 * Only holds fields; it has none of the methods Media3's MediaSource offers for preparing or
 * reading media.
 */
package unnamed;

/**
 * Stand-in for Media3's MediaSource: the item MediaPlayer opens, read through a data source when it has one (progressive
 * FLV), or through a manifest parser (DASH), with the other URLs each segment can also be had from, and the DRM session
 * manager of a protected item.
 */
public class MediaSourceRef {
    public final MediaItemInfo item;
    public final MediaDataSource dataSource;
    public final DrmSessionProvider drm;
    public SegmentedManifestParser manifestParser;
    public final java.util.Map<String, java.util.List<String>> alternatives = new java.util.HashMap<>();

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
