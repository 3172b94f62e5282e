package unnamed;

/** Kotlin's failed checks: the exception of a failed argument or state check. */
public final class Checks {
    private Checks() {}

    public static void invalidArgument() {
        throw new IllegalArgumentException();
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
