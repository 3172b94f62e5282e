/*
 * A callback interface whose one method receives the supplier that has become available.
 */
package unnamed;

/** Told when a supplier becomes available. */
public interface SupplierHandler {
    void onAvailable(ValueSupplier supplier);
}
