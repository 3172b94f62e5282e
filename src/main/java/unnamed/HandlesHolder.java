/*
 * LinkedHashMap keeps insertion order; the field is final, its contents mutable.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The saved-state handles by key. */
public final class HandlesHolder {
    public final Map<String, StateHandle> handles = new LinkedHashMap<>();
}
