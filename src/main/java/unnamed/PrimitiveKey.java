/*
 * A value key for map lookups that pairs a key class with a primitive class. Equality compares
 * both classes by identity, and the hash combines both.
 */
package unnamed;

import java.util.Objects;

/** Looks up a primitive constructor by key class and primitive class. */
public final class PrimitiveKey {
    public final Class keyClass;
    public final Class primitiveClass;

    public PrimitiveKey(Class keyClass, Class primitiveClass) {
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PrimitiveKey && ((PrimitiveKey) other).keyClass == keyClass && ((PrimitiveKey) other).primitiveClass == primitiveClass;
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyClass, primitiveClass);
    }

    @Override
    public String toString() {
        // For key class Foo and primitive class Bar this reads "Foo with primitive type Bar",
        // using simple names only.
        return keyClass.getSimpleName() + " with primitive type " + primitiveClass.getSimpleName();
    }
}
