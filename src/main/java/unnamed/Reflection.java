/*
 * PropertyReference.computeReflected calls property on this shared instance and gets the same
 * object back.
 */
package unnamed;

/**
 * kotlin.jvm.internal.Reflection's factory without kotlin-reflect: a reference's reflected form is
 * the reference itself.
 */
public final class Reflection {
    public static final Reflection factory = new Reflection();

    public Reflected property(PropertyReference reference) {
        return reference;
    }
}
