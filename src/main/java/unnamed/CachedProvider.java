/*
 * Wraps another ValueProvider; get is synchronized, so concurrent first calls ask the provider
 * only once.
 */
package unnamed;

/** Asks its provider once and keeps the value. */
public final class CachedProvider implements ValueProvider {
    private final ValueProvider provider;
    private volatile Object instance;
    private boolean done;

    public CachedProvider(ValueProvider provider) {
        this.provider = provider;
    }

    @Override
    public synchronized Object get() {
        if (!done) {
            instance = provider.get();
            // The done flag, not a null check, marks success, so a null result is kept too. If
            // provider.get throws, done stays false and the next call asks again.
            done = true;
        }
        return instance;
    }
}
