package unnamed;

public final class PluginException extends t80 {
    /**
     * Both constructors pass straight to t80; the second one also keeps the cause.
     */
    public PluginException(String msg) {
        super(msg);
    }
    public PluginException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
