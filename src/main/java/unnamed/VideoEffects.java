/*
 * NONE is one shared, immutable, empty list, and the private constructor means no instances are
 * made.
 */
package unnamed;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

/** Holder of the empty collection of effects. */
public final class VideoEffects {
    public static final ImmutableCollection NONE = ImmutableList.of();

    private VideoEffects() {
    }
}
