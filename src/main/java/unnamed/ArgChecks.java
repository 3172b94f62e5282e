/*
 * Null checks whose message names the argument. checkNotNull returns the value, so it can be used
 * inline.
 */
package unnamed;

/** Argument checks that name the argument. */
public final class ArgChecks {
    private ArgChecks() {
    }

    public static Object checkNotNull(String name, Object value) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return value;
    }
}
