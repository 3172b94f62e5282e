// Stand-in for the Flutter engine's BinaryMessenger (the Flutter embedding is a host that no registry
// serves). Messages travel as the Java values that the engine's standard codec would decode, not as
// bytes.
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Delivers messages from the Dart side to the handler registered on each channel name. */
public class BinaryTransport implements MessageBus {
    public interface MessageHandler {
        void onMessage(Object message, Reply reply);
    }

    public interface Reply {
        void reply(Object reply);
    }

    private final Map<String, MessageHandler> handlers = new HashMap<>();
    private final Map<String, MessageHandler> dartHandlers = new HashMap<>();

    /** The Dart side's handler of messages the platform sends on a channel (events, calls). */
    public void setDartHandler(String channel, MessageHandler handler) {
        dartHandlers.put(channel, handler);
    }

    @Override
    public void sendToDart(String channel, Object message) {
        MessageHandler handler = dartHandlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, reply -> { });
        }
    }

    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Sends a message to the channel's handler; with no handler the reply is null, as in the engine. */
    public void send(String channel, Object message, Reply callback) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        handler.onMessage(message, callback != null ? callback : reply -> { });
    }
}
