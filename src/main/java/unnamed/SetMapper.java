/*
 * A Guava Predicate that rejects null keys, reading each Map.Entry's key when kind is 0.
 */
package unnamed;

import java.util.Map;

import com.google.common.base.Predicate;

/** Keeps the map entries (kind 0) or the keys (kind 1) that are not the null key. */
public final class SetMapper implements Predicate {
    public final int kind;

    public SetMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean apply(Object input) {
        // Any kind other than 0 tests the input itself. Under kind 0 an input that is not an entry
        // throws ClassCastException.
        return (kind == 0 ? ((Map.Entry) input).getKey() : input) != null;
    }
}
