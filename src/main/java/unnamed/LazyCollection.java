package unnamed;

import java.util.HashSet;
import java.util.Set;

/** Values from suppliers, resolved once the values exist. */
public final class LazyCollection {
    public Set<Object> values;
    public final Set<ValueSupplier> pendingSuppliers = new HashSet<>();
}
