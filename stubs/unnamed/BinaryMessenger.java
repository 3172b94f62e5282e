// Stand-in for the Flutter embedding's BinaryMessenger interface (the Flutter embedding is a host
// that no registry serves); BinaryTransport is the engine's one.
package unnamed;

/** Sends messages to the Dart side and takes handlers for messages from it. */
public interface BinaryMessenger {
    void setMessageHandler(String channel, BinaryTransport.MessageHandler handler);

    /** A message (an event or a call) from the platform to the Dart side of the channel. */
    void sendToDart(String channel, Object message);
}
