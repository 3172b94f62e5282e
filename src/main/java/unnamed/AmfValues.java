/*
 * An ArrayList of values, presized to the given capacity.
 */
package unnamed;

import java.util.ArrayList;

/** A growing list of values. */
public final class AmfValues extends ArrayList<Object> {
    public AmfValues(int capacity) {
        super(capacity);
    }
}
