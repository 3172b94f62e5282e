// Stand-in for the Flutter embedding's EventChannel (the Flutter embedding is a host that no registry
// serves).
package unnamed;

import java.util.Collections;

/**
 * A stream over the messenger: the Dart side's "listen" call starts it and "cancel" stops it; each
 * event goes to the Dart side as the envelope [event].
 */
public final class EventChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            Object method = message instanceof MethodInvocation ? ((MethodInvocation) message).method : null;
            if ("listen".equals(method)) {
                handler.onListen(event -> messenger.sendToDart(name, Collections.singletonList(event)));
                reply.reply(Collections.singletonList(null));
            } else if ("cancel".equals(method)) {
                // A cancel with no active stream still calls onCancel and succeeds here; Flutter's
                // EventChannel answers it with an error envelope.
                handler.onCancel();
                reply.reply(Collections.singletonList(null));
            } else {
                reply.reply(null);
            }
        });
    }
}
