/*
 * Copies every element of an Iterable, in iteration order, into a new mutable ArrayList; an empty
 * input gives an empty list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Sequence.toList. */
public final class SequenceLists {
    private SequenceLists() {
    }

    public static List<Object> toList(Iterable<?> items) {
        List<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }
}
