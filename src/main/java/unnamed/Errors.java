package unnamed;

/** kotlin-stdlib's error() and require() failures (missing and failed are their other names). */
public final class Errors {
    private Errors() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void missing(String message) {
        throw new IllegalStateException(message);
    }

    public static void failed(String message) {
        throw new IllegalArgumentException(message);
    }
}
