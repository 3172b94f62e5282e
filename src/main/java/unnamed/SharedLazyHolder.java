package unnamed;

public final class SharedLazyHolder implements bh2 {

    public static final SharedLazyHolder INSTANCE = new SharedLazyHolder();

    public final eh2 lazy;

    public SharedLazyHolder() {
        le3 value = new le3();
        // The le3 value is created in the constructor; get() returns lazy.y cast to le3.
        lazy = new eh2(value);
    }

    @Override
    public Object get() {
        return (le3) lazy.y;
    }
}
