package unnamed;

import java.util.Set;

/** Collection helpers (kotlin.collections) under the names PluginHandler calls. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static Set setOf(Object[] values) {
        return kotlin.collections.SetsKt.setOf(values);
    }
}
