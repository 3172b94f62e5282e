/*
 * Wraps a Factory that turns a KeyHandle into a primitive object; create can fail with
 * GeneralSecurityException, which its callers must handle.
 */
package unnamed;

import java.security.GeneralSecurityException;

/** Builds primitives of one type from keys of one class. */
public final class PrimitiveEntry {
    public final Factory factory;

    public PrimitiveEntry(Factory factory) {
        this.factory = factory;
    }

    public interface Factory {
        Object create(KeyHandle key) throws GeneralSecurityException;
    }
}
