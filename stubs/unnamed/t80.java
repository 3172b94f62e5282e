package unnamed;

/** Stands in for FirebaseException (Firebase is not served here): a checked failure of a Firebase call. */
public class t80 extends Exception {
    public t80(String message) {
        super(message);
    }

    public t80(String message, Throwable cause) {
        super(message, cause);
    }
}
