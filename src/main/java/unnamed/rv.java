package unnamed;

import java.util.Set;

import kotlin.collections.CollectionsKt;

/** kotlin-stdlib's toSet (d0). */
public final class rv {
    private rv() {
    }

    public static <T> Set<T> d0(Iterable<? extends T> items) {
        return CollectionsKt.toSet(items);
    }
}
