// Stand-in for the Flutter engine's MethodChannel.Result (the Flutter embedding is a host that no
// registry serves).
package unnamed;

/** The reply to one method call: success (a), not implemented (b) or error (c). */
public interface lt0 extends ReplyCallback {
    void a(Object value);

    void b();

    void c(String code, String message, Object details);

    @Override
    default void success(Object value) {
        a(value);
    }

    @Override
    default void notImplemented() {
        b();
    }

    @Override
    default void error(String code, String message, Object details) {
        c(code, message, details);
    }
}
