package unnamed;

/** Starts the messages of index errors. */
public final class MessageBuilders {
    private MessageBuilders() {}

    public static StringBuilder createIndexMessage(int index, String prefix, String separator) {
        return new StringBuilder(prefix).append(index).append(separator);
    }
}
