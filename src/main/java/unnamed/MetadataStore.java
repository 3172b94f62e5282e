/*
 * Takes a session's metadata as a keys map with an internal flag, or as one string value.
 */
package unnamed;

import java.util.Map;

/** Writes a session's metadata. */
public interface MetadataStore {
    void writeKeys(String sessionId, Map keys, boolean internal);

    void writeValue(String sessionId, String value);
}
