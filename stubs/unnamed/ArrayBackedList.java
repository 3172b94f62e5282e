package unnamed;

import java.util.ArrayList;

/** Stand-in for Guava's RegularImmutableList.EMPTY. */
public final class ArrayBackedList extends ArrayList<Object> {
    /**
     * Unlike Guava's empty immutable list, this shared list is a mutable ArrayList, so adding to
     * it succeeds.
     */
    public static final ArrayBackedList EMPTY = new ArrayBackedList();
}
