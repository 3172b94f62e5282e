/*
 * writeTo sends one message's fields to the writer, and getSerializedSize gives the message's
 * encoded length in bytes.
 */
package unnamed;

import java.io.IOException;

/** protobuf-lite's Schema: writes one message's fields through a writer. */
public interface WriteSchema {
    void writeTo(Object message, PluginHandler writer) throws IOException;

    int getSerializedSize(Object message);
}
