/*
 * Wraps one fixed object, and get returns that same reference on every call.
 */
package unnamed;

public final class InstanceProvider implements ValueProvider {
    public final Object instance;

    public InstanceProvider(Object instance) {
        this.instance = instance;
    }

    /**
     * A null instance goes to ErrorUtil.fail. The null return is reached only if that call
     * returns.
     */
    public static InstanceProvider of(Object instance) {
        if (instance != null) {
            return new InstanceProvider(instance);
        }
        ErrorUtil.fail("instance cannot be null");
        return null;
    }

    @Override
    public Object get() {
        return this.instance;
    }
}
