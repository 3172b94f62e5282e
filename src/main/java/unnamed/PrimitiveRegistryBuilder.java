/*
 * Two raw, mutable HashMaps that callers fill before building; nothing here checks for duplicate
 * keys.
 */
package unnamed;

import java.util.HashMap;

/** Collects the primitive constructors and key managers that a PrimitiveRegistry is built from. */
public final class PrimitiveRegistryBuilder {
    public final HashMap primitiveConstructors = new HashMap();
    public final HashMap keyManagers = new HashMap();
}
