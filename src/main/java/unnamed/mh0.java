package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** kotlin-stdlib's empty list (y). */
public final class mh0 {
    public static final List y = CollectionsKt.emptyList();

    private mh0() {
    }
}
