/*
 * A mutable HashMap of strings, so iteration order is unspecified.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Keys and values. */
public final class KeyValueMap {
    public final Map<String, String> entries = new HashMap<>();
}
