// Stand-in for the Flutter engine's MethodChannel.MethodCallHandler (the Flutter embedding is a host
// that no registry serves).
package unnamed;

/** Answers one method call on a channel. */
public interface mn1 extends CallHandler {
    void r(MethodInvocation call, ReplyCallback result);

    @Override
    default void onMethodCall(MethodInvocation call, ReplyCallback result) {
        r(call, result);
    }
}
