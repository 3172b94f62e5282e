/*
 * onMethodCall is final and looks at neither kind nor the call, replying notImplemented through
 * the callback for every method and argument.
 */
package unnamed;

/**
 * Method-call handlers chosen by kind. Kind 7 answers the com.example.tvs/node channel, whose
 * methods no file of the app defines: every call is answered as not implemented.
 */
public final class IndexedCallHandler implements CallHandler {
    public final int kind;

    public IndexedCallHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onMethodCall(MethodInvocation call, ReplyCallback result) {
        result.notImplemented();
    }
}
