/*
 * The base of a playlist that can be copied down to a subset of its streams, keeping the filter
 * type, ids and flag it was made with. The ids are exposed only through a read-only view.
 */
package unnamed;

import java.util.List;

/** A playlist that can be copied down to some of its streams. */
public abstract class FilterableDescriptor {
    public final String filterType;
    public final List filterIds;
    public final boolean hasFilter;

    public FilterableDescriptor(String filterType, List filterIds, boolean hasFilter) {
        this.filterType = filterType;
        this.filterIds = java.util.Collections.unmodifiableList(filterIds);
        this.hasFilter = hasFilter;
    }

    /** A copy that keeps only the streams named by the keys. */
    public abstract Object copy(List keys);
}
