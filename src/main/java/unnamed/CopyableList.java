/*
 * Extends the raw List type with a copy method that takes the new capacity.
 */
package unnamed;

import java.util.List;

/** A list that can hand out a mutable copy of itself with room for more elements. */
public interface CopyableList extends List {
    CopyableList copyWithCapacity(int capacity);
}
