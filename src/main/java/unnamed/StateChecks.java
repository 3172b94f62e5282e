/*
 * Throws a message-less IllegalStateException when the condition is false; the class cannot be
 * instantiated.
 */
package unnamed;

/** Media3's Assertions.checkState. */
public final class StateChecks {
    private StateChecks() {
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }
}
