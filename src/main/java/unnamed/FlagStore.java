/*
 * A mutable map from names to flags. Putting a name again replaces its value, and null is allowed.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Flags by name. */
public final class FlagStore {
    public final Map<String, Boolean> flags = new HashMap<>();

    public void put(String name, Boolean value) {
        flags.put(name, value);
    }
}
