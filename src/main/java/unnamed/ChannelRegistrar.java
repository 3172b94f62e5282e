/*
 * Installs or removes the handler for one channel; a null api clears the handler, so messages on
 * that channel are no longer answered here.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Sets up a host API on its message channel (Pigeon's setUp): the message is the argument list
 * [[enabled]], the reply [null] on success or [error type, message, details] on a failure.
 */
public final class ChannelRegistrar {
    private ChannelRegistrar() {
    }

    public static void register(String channel, BinaryMessenger messenger, ChannelNames api) {
        if (api == null) {
            messenger.setMessageHandler(channel, null);
            return;
        }
        messenger.setMessageHandler(channel, (message, reply) -> {
            try {
                // A malformed message fails the cast or get(0) inside the try, so it is answered
                // as an error reply rather than thrown to the messenger.
                List<?> arguments = (List<?>) message;
                api.setWakelock(WakelockRequest.fromList((List<?>) arguments.get(0)));
                reply.reply(Collections.singletonList(null));
            } catch (Throwable error) {
                // Error reply example: a NoActivityException with no cause gives its simple class
                // name, its toString and "Cause: null".
                reply.reply(Arrays.asList(error.getClass().getSimpleName(), error.toString(),
                        "Cause: " + error.getCause()));
            }
        });
    }
}
