package unnamed;

/** The stored form of a message. */
public interface MessageData {
}
