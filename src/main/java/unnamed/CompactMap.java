/*
 * The count is passed to HashMap as its initial capacity.
 */
package unnamed;

import java.util.HashMap;

/** A hash map sized for the expected number of entries. */
public final class CompactMap extends HashMap {
    public CompactMap(int expectedSize) {
        super(expectedSize);
    }
}
