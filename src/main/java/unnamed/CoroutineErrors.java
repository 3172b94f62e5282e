package unnamed;

/** Throws the IllegalStateException that a failed state check (Kotlin's check()) calls for. */
public final class CoroutineErrors {
    private CoroutineErrors() {}

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void report(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }

    public static void failArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
