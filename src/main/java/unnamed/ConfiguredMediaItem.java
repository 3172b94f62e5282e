/*
 * Pairs a media item's codec list with a map of support levels by codec name.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/** The codecs a media item needs, with how this device supports each. */
public final class ConfiguredMediaItem {
    public final List<CodecDescriptor> codecs;
    public final Map<String, CodecSupport> support;

    public ConfiguredMediaItem(List<CodecDescriptor> codecs, Map<String, CodecSupport> support) {
        this.codecs = codecs;
        this.support = support;
    }

    public CodecSupport supportOf(String name) {
        CodecSupport value = support.get(name);
        // A name absent from the map, or mapped to null, counts as UNSUPPORTED rather than
        // UNKNOWN.
        return value != null ? value : CodecSupport.UNSUPPORTED;
    }
}
