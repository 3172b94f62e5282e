/*
 * Static wrappers over kotlin-stdlib collection functions, for Java callers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Collection helpers the app calls: joinToString with a mask of defaults, minOrNull and filterNotNull into an ArrayList. */
public final class ListOps {
    private ListOps() {
    }

    /** joinToString; the mask marks the arguments left at their defaults (prefix 2, postfix 4, limit 8, truncated 16, transform 32). */
    public static String join(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform,
            int mask) {
        // Only bits 2 and 4 are read, each replacing prefix or postfix with an empty string; limit
        // stays -1 (no limit), truncated is "..." and no transform is applied. E.g. mask 6 joins
        // [1, 2] with ", " into "1, 2".
        return CollectionsKt.joinToString(items, separator, (mask & 2) != 0 ? "" : prefix, (mask & 4) != 0 ? "" : postfix, -1, "...",
                null);
    }

    public static <T extends Comparable<? super T>> T minOrNull(List<? extends T> list) {
        T min = null;
        for (T item : list) {
            // The first item becomes min, and later ones replace it only when strictly smaller, so
            // ties keep the earliest; an empty list returns null.
            if (min == null || item.compareTo(min) < 0) {
                min = item;
            }
        }
        return min;
    }

    public static <T> ArrayList<T> filterNotNull(List<? extends T> list) {
        // Copies into a new ArrayList, so the caller always gets that type and owns the copy.
        return new ArrayList<>(CollectionsKt.filterNotNull(list));
    }
}
