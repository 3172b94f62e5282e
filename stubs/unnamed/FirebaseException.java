package unnamed;

/** Stands in for FirebaseException (Firebase is not served here): a checked failure of a Firebase call. */
public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        // There is no empty-message check here; Firebase's FirebaseException throws on an empty
        // message.
        super(message);
    }

    public FirebaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
