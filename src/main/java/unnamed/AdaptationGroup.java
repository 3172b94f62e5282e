/*
 * Immutable grouping of an id, an int type and the list named adaptationSets, all stored as given
 * without copying.
 */
package unnamed;

import java.util.List;

/** An adaptation set of a period: its representations (adaptationSets). */
public final class AdaptationGroup {
    public final String id;
    public final int type;
    public final List adaptationSets;

    public AdaptationGroup(String id, int type, List adaptationSets) {
        this.id = id;
        this.type = type;
        this.adaptationSets = adaptationSets;
    }
}
