package unnamed;

/** Kotlin's requireNotNull. */
public final class Require {
    private Require() {
    }

    public static void notNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
