package unnamed;

/** Stands in for Play-services' holder of a supplied value (not served here). */
public final class SuppliedInstance {
    public final Object instance;

    public SuppliedInstance(Object value) {
        this.instance = value;
    }
}
