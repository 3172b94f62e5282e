package unnamed;

import java.util.Collections;
import java.util.List;

/** Guava's RegularImmutableList; C is the empty list. */
public final class d22 extends dr0 {
    public static final d22 C = new d22(Collections.emptyList());
    public final List items;

    public d22(List items) {
        this.items = items;
    }
}
