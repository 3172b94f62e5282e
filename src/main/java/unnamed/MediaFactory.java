/*
 * Holds one item's request together with its network, DRM and transport settings, and turns the
 * item into a MediaSourceRef. The constructor decides once, from the request URI's scheme, whether
 * there is an RtmpSessionHub. createMediaSource checks that hub first; otherwise it may attach a
 * DASH parser, whose callback fills the source's alternatives map. gapGroups is an identity map
 * guarded by its own lock and shared by isDashGapGroup and reset; reset also zeroes the segment
 * tracker's pending count.
 */
package unnamed;

import android.content.Context;

import java.util.IdentityHashMap;

/** Builds the media source of an item and holds the per-item loading state. */
public final class MediaFactory {
    public final MediaRequest request;
    public final NetworkSettings networkSettings;
    public final DrmSessionProvider drmConfig;
    public final Transport transport;
    public final FeedLimiter limiter;
    public final ControllerHook hook;
    public final PluginHandler gapGroups = new PluginHandler(20);
    public final RtmpSessionHub rtmpHub;
    public final BackgroundWorker worker;
    public final SegmentTracker segmentTracker = new SegmentTracker();

    public MediaFactory(MediaRequest request, NetworkSettings networkSettings, DrmSessionProvider drmConfig, Transport transport,
            FeedLimiter limiter, ControllerHook hook) {
        this.request = request;
        this.networkSettings = networkSettings;
        this.drmConfig = drmConfig;
        this.transport = transport;
        this.limiter = limiter;
        this.hook = hook;
        String scheme = StringHelpers.substringBefore(request.uri, ':').toLowerCase(java.util.Locale.ROOT);
        this.rtmpHub = scheme.equals("rtmp") || scheme.equals("rtmps") ? new RtmpSessionHub() : null;
        // Always null for objects built here.
        this.worker = null;
    }

    /**
     * RTMP items are read as FLV through an RtmpDataSource whose connections join the hub; DASH items (by type, or a .mpd
     * path) through the app's DashManifestParser, which on the network also checks every URL and gives each segment's
     * URLs under the other base URLs; the rest by URL; a protected
     * item with its DRM session manager.
     */
    public MediaSourceRef createMediaSource(Context context, MediaItemInfo item, boolean preload) {
        if (rtmpHub != null) {
            // A request with an RTMP scheme always gets an RTMP source, whatever the item's own
            // URI or type, and drmConfig is not passed to it.
            return new MediaSourceRef(item, new RtmpDataSource(DnsResolver.SYSTEM, rtmpHub));
        }
        MediaSourceRef source = new MediaSourceRef(item, null, drmConfig);
        String path = item.localConfig.uri.getPath();
        // DASH by MIME type, or by a path ending in .mpd in any case, such as /v/Main.MPD.
        if ("application/dash+xml".equals(item.localConfig.mimeType) || path != null && path.toLowerCase(java.util.Locale.ROOT).endsWith(".mpd")) {
            okhttp3.HttpUrl url = okhttp3.HttpUrl.parse(item.localConfig.uri.toString());
            // HttpUrl.parse returns null for anything not http or https, and then the parser gets
            // neither listener nor callback. Otherwise the listener has empty header maps and
            // isHls false, so it adds no headers but still records URL mappings.
            source.manifestParser = url == null ? new DashManifestParser(null, null)
                    : new DashManifestParser(new ManifestListener(url, java.util.Collections.emptyMap(), java.util.Collections.emptyMap(), false),
                    masks -> {
                        // Each element holds one segment's URLs, one under each base, and every
                        // URL in it maps to the full list: a/s.m4s and b/s.m4s each map to
                        // [a/s.m4s, b/s.m4s]. A URL seen again in a later group is mapped to that
                        // group's list.
                        for (Object urls : masks) {
                            java.util.List<String> all = new java.util.ArrayList<>();
                            for (Object each : (java.util.List) urls) {
                                all.add(((ParsedUrl) each).url);
                            }
                            for (String each : all) {
                                source.alternatives.put(each, all);
                            }
                        }
                    });
        }
        return source;
    }

    public boolean isDashGapGroup(MediaTrackGroup group) {
        // Locks on the handler object itself, so any other code touching the map must lock the
        // same object.
        synchronized (gapGroups) {
            // The map is an IdentityHashMap, so only the same group object matches, never an equal
            // but distinct one.
            return ((IdentityHashMap) gapGroups.target).containsKey(group);
        }
    }

    public void reset() {
        synchronized (gapGroups) {
            ((IdentityHashMap) gapGroups.target).clear();
        }
        segmentTracker.pending = 0;
    }
}
