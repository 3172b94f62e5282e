package unnamed;

/** Failed argument checks. */
public final class ErrorUtil {
    private ErrorUtil() {
    }

    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}
