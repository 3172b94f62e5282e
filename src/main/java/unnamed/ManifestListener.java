/*
 * Picks the header set each outgoing OkHttp request gets, and records the URL mappings seen while
 * the manifest is parsed.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Header policy of a source: the manifest (or the media itself) gets the request headers, segments
 * theirs. It learns from the manifest which URL each original one resolves to.
 */
public final class ManifestListener {
    public final HttpUrl url;
    public final Map<String, String> requestHeaders;
    public final Map<String, String> segmentHeaders;
    public final boolean isHls;
    /**
     * Keyed by resolved URL; putIfAbsent keeps the first original seen for each one.
     */
    public final Map<String, String> resolvedToOriginal = new LinkedHashMap<>();

    public ManifestListener(HttpUrl url, Map<String, String> requestHeaders, Map<String, String> segmentHeaders,
                            boolean isHls) {
        this.url = url;
        this.requestHeaders = requestHeaders;
        this.segmentHeaders = segmentHeaders;
        this.isHls = isHls;
    }

    public void onUrlMapping(ParsedUrl original, ParsedUrl resolved) {
        resolvedToOriginal.putIfAbsent(resolved.url, original.url);
    }

    public boolean isManifest(HttpUrl requested) {
        // A non-HLS source treats every request as the manifest. For HLS only the source URL
        // itself, or a path ending in .m3u8 in any case, counts: /live/Index.M3U8 does, /seg1.ts
        // does not.
        return !isHls || requested.equals(url) || requested.encodedPath().toLowerCase(Locale.ROOT).endsWith(".m3u8");
    }

    /** The request with the headers its kind gets; headers already set stay. */
    public Request apply(Request request) {
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> header : (isManifest(request.url()) ? requestHeaders : segmentHeaders).entrySet()) {
            // The caller's headers win: a name the request already carries is never overwritten,
            // so a User-Agent set earlier survives.
            if (request.header(header.getKey()) == null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder.build();
    }
}
