// Stand-in for the Flutter embedding's MethodChannel.Result under the names PluginHandler calls (the
// Flutter embedding is a host that no registry serves); lt0 is the same reply.
package unnamed;

/** The reply to one method call. */
public interface ReplyCallback {
    void success(Object value);

    void error(String code, String message, Object details);

    void notImplemented();
}
