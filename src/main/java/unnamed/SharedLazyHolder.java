package unnamed;

public final class SharedLazyHolder implements ValueSupplier {

    public static final SharedLazyHolder INSTANCE = new SharedLazyHolder();

    public final SuppliedInstance lazy;

    public SharedLazyHolder() {
        MeasurementFlagSet value = new MeasurementFlagSet();
        // The flag set is created in the constructor; get() returns lazy.instance cast to MeasurementFlagSet.
        lazy = new SuppliedInstance(value);
    }

    @Override
    public Object get() {
        return (MeasurementFlagSet) lazy.instance;
    }
}
