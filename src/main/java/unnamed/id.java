package unnamed;

import java.util.List;

import kotlin.collections.ArraysKt;

/** kotlin-stdlib's array toList (R). */
public final class id {
    private id() {
    }

    public static <T> List<T> R(T[] items) {
        return ArraysKt.toList(items);
    }
}
