package unnamed;

/** Throws the exception of a failed argument check. */
public final class Checks {
    private Checks() {}

    public static void invalidArgument() {
        throw new IllegalArgumentException();
    }
}
