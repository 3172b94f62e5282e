/*
 * delegate starts as the shared EMPTY sentinel, and pendingHandler is null until assigned.
 */
package unnamed;

/** A supplier that may be provided later, once. */
public final class OptionalSupplier {
    public static final Object EMPTY = new Object();
    public Object delegate = EMPTY;
    public SupplierHandler pendingHandler;
}
