package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The request policy of one source: its URL and the headers for it and its segments. It learns
 * from the manifest which URL each original one resolves to.
 */
public final class ManifestListener {
    public final ParsedUrl url;
    public final Map requestHeaders;
    public final Map segmentHeaders;
    public final boolean isHls;
    public final Map<String, String> resolvedToOriginal = new LinkedHashMap<>();

    public ManifestListener(ParsedUrl url, Map requestHeaders, Map segmentHeaders, boolean isHls) {
        this.url = url;
        this.requestHeaders = requestHeaders;
        this.segmentHeaders = segmentHeaders;
        this.isHls = isHls;
    }

    public void onUrlMapping(ParsedUrl original, ParsedUrl resolved) {
        resolvedToOriginal.putIfAbsent(resolved.url, original.url);
    }
}
