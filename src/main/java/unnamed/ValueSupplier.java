package unnamed;

/** Gives its current value. */
public interface ValueSupplier {
    Object get();
}
