/*
 * Forwards to Kotlin's Iterable.toSet, which drops duplicates and keeps first-seen order.
 */
package unnamed;

import java.util.Set;

import kotlin.collections.CollectionsKt;

/** kotlin-stdlib's toSet. */
public final class SetUtils {
    private SetUtils() {
    }

    public static <T> Set<T> toSet(Iterable<? extends T> items) {
        return CollectionsKt.toSet(items);
    }
}
