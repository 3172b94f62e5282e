/*
 * Both values are untyped and final; toPair builds a new kotlin Pair on every call, holding the
 * same two references.
 */
package unnamed;

import kotlin.Pair;

/** A key and its value, as kotlin's Pair; MapFactory turns them into a map. */
public final class KeyValue {
    public final Object first;
    public final Object second;

    public KeyValue(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public final Pair<Object, Object> toPair() {
        return new Pair<>(first, second);
    }
}
