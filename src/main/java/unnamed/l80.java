package unnamed;

/** State checks. */
public final class l80 {
    private l80() {
    }

    public static void s(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
