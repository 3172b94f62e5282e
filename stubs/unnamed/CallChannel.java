// Stand-in for the Flutter engine's MethodChannel (the Flutter embedding is a host that no registry
// serves).
package unnamed;

import java.util.Arrays;
import java.util.Collections;

/**
 * A method channel over the transport. The message is a MethodInvocation; the reply is the standard method
 * codec's envelope as values: a one-item list [value] for success, [code, message, details] for an
 * error, null for not implemented. A RuntimeException from the handler is answered as error "error".
 */
public final class CallChannel {
    public final BinaryMessenger transport;
    public final String name;

    public CallChannel(BinaryMessenger transport, String name) {
        this.transport = transport;
        this.name = name;
    }

    public final void setMethodCallHandler(CallHandler handler) {
        if (handler == null) {
            transport.setMessageHandler(name, null);
            return;
        }
        transport.setMessageHandler(name, (message, reply) -> {
            ReplyCallback result = new ReplyCallback() {
                private boolean replied;

                private void submit(Object envelope) {
                    if (replied) {
                        throw new IllegalStateException("Reply already submitted");
                    }
                    replied = true;
                    reply.reply(envelope);
                }

                @Override
                public void success(Object value) {
                    submit(Collections.singletonList(value));
                }

                @Override
                public void notImplemented() {
                    submit(null);
                }

                @Override
                public void error(String code, String errorMessage, Object details) {
                    submit(Arrays.asList(code, errorMessage, details));
                }
            };
            try {
                handler.onMethodCall((MethodInvocation) message, result);
            } catch (RuntimeException e) {
                // Flutter's MethodChannel also adds the exception's stack trace to this error
                // reply; here the envelope carries only the code, the message and null details.
                result.error("error", e.getMessage(), null);
            }
        });
    }
}
