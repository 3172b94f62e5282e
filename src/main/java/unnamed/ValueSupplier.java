/*
 * A single-method source of an untyped value, which callers cast.
 */
package unnamed;

/** Supplies a value. */
public interface ValueSupplier {
    Object get();
}
