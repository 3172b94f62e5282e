// Stand-in for the Flutter embedding's MethodChannel.Result (the Flutter embedding is a host that no
// registry serves).
package unnamed;

/** The reply to one method call. */
public interface ReplyCallback {
    void success(Object value);

    void error(String code, String message, Object details);

    void notImplemented();
}
