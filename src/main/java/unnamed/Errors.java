package unnamed;

/** Kotlin's failed checks and requirements. */
public final class Errors {
    private Errors() {
    }

    public static void missing(String message) {
        throw new IllegalStateException(message);
    }

    public static void failed(String message) {
        throw new IllegalArgumentException(message);
    }
}
