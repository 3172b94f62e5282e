/*
 * An eagerly created singleton with no state; getInstance always returns the same object.
 */
package unnamed;

/** Performance monitoring's configuration. */
public final class PerfConfig {
    private static final PerfConfig INSTANCE = new PerfConfig();

    public static PerfConfig getInstance() {
        return INSTANCE;
    }
}
