/*
 * Gives map entries the Map.Entry rules for equals, hashCode and toString. All three are computed
 * from getKey and getValue, which subclasses supply.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

/** A map entry equal to any entry with an equal key and value, hashed and printed as maps do. */
public abstract class EntryBase implements Map.Entry {
    public EntryBase(int unused) {
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Map.Entry)) return false;
        Map.Entry that = (Map.Entry) other;
        return Objects.equals(getKey(), that.getKey()) && Objects.equals(getValue(), that.getValue());
    }

    @Override
    public int hashCode() {
        // XORs the key and value hashes, counting null as 0, as Map.Entry requires. For example,
        // key 1 with value 1 hashes to 1 ^ 1 = 0.
        return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
