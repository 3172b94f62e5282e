/*
 * Holds a property's name plus an optional receiver, owner class and signature. The flags argument
 * is reduced to one bit. By default, reflecting goes through Reflection.factory, which hands back
 * this same reference.
 */
package unnamed;

/** kotlin.jvm.internal.PropertyReference: a property by name. */
public class PropertyReference implements PropertyHandle, Reflected {
    public final String name;
    public Object receiver;
    public Class<?> owner;
    public String signature;
    /** Flag bit 1: a synthetic Java property, which Kotlin reflection does not support. */
    public boolean isSynthetic;

    public PropertyReference(String name) {
        this.name = name;
    }

    public PropertyReference(Object receiver, Class<?> owner, String name, String signature, int flags) {
        this(name);
        this.receiver = receiver;
        this.owner = owner;
        this.signature = signature;
        // Only bit 1 counts: flags 3 sets isSynthetic, flags 2 does not.
        this.isSynthetic = (flags & 1) == 1;
    }

    public Reflected computeReflected() {
        return Reflection.factory.property(this);
    }

    public Reflected getReflected() {
        // No caching: each call recomputes the reflected form.
        return computeReflected();
    }
}
