/*
 * Key for caching by caption format, tag and label. The format is copied with its id and label
 * cleared, so formats differing only in those two fields give equal keys; equals and hashCode both
 * use the copied format, tag and label.
 */
package unnamed;

import java.util.Objects;

public final class CacheKey
{
    public final String label;
    public final CaptionFormat requestConfig;
    public final String tag;
    
    public CacheKey(final CaptionFormat captionFormat, final String tag, final String label) {
        // captionFormat must be non-null, since toBuilder is called on it.
        final CaptionFormatBuilder builder = captionFormat.toBuilder();
        builder.id = null;
        builder.label = null;
        this.requestConfig = new CaptionFormat(builder);
        this.tag = tag;
        this.label = label;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof CacheKey) {
            final CacheKey cacheKey = (CacheKey)o;
            return this.requestConfig.equals(cacheKey.requestConfig) && Objects.equals(this.tag, cacheKey.tag) && Objects.equals(this.label, cacheKey.label);
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        return Objects.hash(this.requestConfig, this.tag, this.label);
    }
}
