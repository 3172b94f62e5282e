// Stand-in for the Flutter embedding's MethodChannel.MethodCallHandler under the names PluginHandler
// uses (the Flutter embedding is a host that no registry serves); mn1 is the same handler.
package unnamed;

/** Answers one method call on a channel. */
public interface CallHandler {
    void onMethodCall(MethodInvocation call, ReplyCallback result);
}
