/*
 * One static mutable int starting at zero; the class cannot be instantiated.
 */
package unnamed;

/** Counts loads. */
public final class LoadTracker {
    public static int COUNTER;

    private LoadTracker() {
    }
}
