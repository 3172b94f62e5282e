package unnamed;

import java.util.List;
import java.util.Set;

/** Collection helpers (kotlin.collections) under the names PluginHandler calls. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static Set setOf(Object[] values) {
        return kotlin.collections.SetsKt.setOf(values);
    }

    /** The only element, or null when there is none or more than one (singleOrNull). */
    public static Object first(List list) {
        return kotlin.collections.CollectionsKt.singleOrNull(list);
    }
}
