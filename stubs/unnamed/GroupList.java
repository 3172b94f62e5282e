/*
 * A plain ArrayList, so unlike Guava's ImmutableList it accepts add and remove calls.
 */
package unnamed;

import java.util.ArrayList;

/** Stand-in for Guava's ImmutableList as Media3 hands it out. */
public final class GroupList extends ArrayList<Object> {
    public static final ListIteratorView EMPTY_ITERATOR = new ListIteratorView();
}
