package unnamed;

/** Receives messages sent to it through the player. */
public interface MessageTarget {
    void handleMessage(int messageType, Object payload) throws RendererException;
}
