/*
 * A shared raw List constant that holds Kotlin's read-only empty list.
 */
package unnamed;

import java.util.List;

/** The empty list. */
public final class EmptyTags {
    public static final List INSTANCE = kotlin.collections.CollectionsKt.emptyList();

    private EmptyTags() {
    }
}
