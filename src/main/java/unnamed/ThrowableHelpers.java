/*
 * Wraps a throwable in a SequenceSource, always with the fixed first argument 1.
 */
package unnamed;

/** generateSequence(t) { it.cause }. */
public final class ThrowableHelpers {
    private ThrowableHelpers() {
    }

    public static SequenceSource causeChain(Throwable throwable) {
        return new SequenceSource(1, throwable);
    }
}
