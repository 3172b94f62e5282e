package unnamed;

import java.io.Serializable;

/**
 * Mutable holder; toString gives "null" when value is null.
 */
public final class ValueHolder implements Serializable {
    public Object value;
    // The same name holds the engine of the accessibility channel (content) and stands for Media3's
    // Loader (DONT_RETRY, release).
    public Object content;
    public boolean released;
    // The same name holds StringValueSetter's last written value, its key and the writer.
    public Object current;
    public Object key;
    public Object writer;

    public static final RetryDecision DONT_RETRY = new RetryDecision(2, -9223372036854775807L);

    public final void release(Object callback) {
        this.released = true;
    }

    /** Writes value under key through the writer. */
    public static void writeValue(Writer writer, String value, String key) {
        writer.write(key, value);
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
