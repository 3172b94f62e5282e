// Stand-in for the Flutter embedding's MethodChannel.MethodCallHandler (the Flutter embedding is a
// host that no registry serves).
package unnamed;

/** Answers one method call on a channel. */
public interface CallHandler {
    void onMethodCall(MethodInvocation call, ReplyCallback result);
}
