package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin-stdlib's collection helpers, called with the index or count first. */
public final class ListOps {
    private ListOps() {
    }

    public static <T> T getOrNull(int index, List<? extends T> list) {
        return CollectionsKt.getOrNull(list, index);
    }

    public static <T> List<T> drop(int n, Iterable<? extends T> items) {
        return CollectionsKt.drop(items, n);
    }

    public static <T> List<T> copyOf(List<? extends T> list) {
        return CollectionsKt.toList(list);
    }

    public static <T> T firstOrNull(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    /** joinToString; the mask marks the arguments left at their defaults (prefix 2, postfix 4, limit 8, truncated 16, transform 32). */
    public static String join(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform,
            int mask) {
        return CollectionsKt.joinToString(items, separator, (mask & 2) != 0 ? "" : prefix, (mask & 4) != 0 ? "" : postfix, -1, "...",
                null);
    }

    public static <T extends Comparable<? super T>> T minOrNull(List<? extends T> list) {
        T min = null;
        for (T item : list) {
            if (min == null || item.compareTo(min) < 0) {
                min = item;
            }
        }
        return min;
    }

    public static <T> ArrayList<T> filterNotNull(List<? extends T> list) {
        return new ArrayList<>(CollectionsKt.filterNotNull(list));
    }
}
