package unnamed;

import java.util.List;

/** List helpers (kotlin.collections) under the names PluginHandler calls. */
public final class ListUtils {
    private ListUtils() {
    }

    public static List listOf(Object[] values) {
        return kotlin.collections.CollectionsKt.listOf(values);
    }
}
