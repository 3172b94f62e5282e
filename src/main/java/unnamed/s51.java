package unnamed;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;

/** Holder of the empty collection of effects. */
public final class s51 {
    public static final ImmutableCollection z = ImmutableList.of();

    private s51() {
    }
}
