// Stand-in for the Flutter embedding's handlers of its spell-check and scribe channels (the Flutter
// embedding is a host that no registry serves).
package unnamed;

/** The handler a channel of kind 10 (spell check) or 6 (scribe) gets; no method of them is held here. */
public final class ChannelCallHandler implements CallHandler {
    public final int kind;
    public final Object owner;

    public ChannelCallHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onMethodCall(MethodInvocation call, ReplyCallback result) {
        result.notImplemented();
    }
}
