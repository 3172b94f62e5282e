package unnamed;

public final class PluginException extends FirebaseException {
    /**
     * Both constructors pass straight to FirebaseException; the second one also keeps the cause.
     */
    public PluginException(String msg) {
        super(msg);
    }
    public PluginException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
