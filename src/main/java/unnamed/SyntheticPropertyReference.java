/*
 * Builds a property reference whose invoke() always ends in an exception from
 * checkKotlinReflection(). That check throws for synthetic properties, hands off to another
 * computed reference, or throws NotFoundException.
 */
package unnamed;

import java.util.Objects;

import kotlin.Function;

public final class SyntheticPropertyReference extends PropertyReference implements Property, Function {
    public SyntheticPropertyReference(String name, String signature) {
        super(NoReceiver.INSTANCE, ValueTracker.class, name, signature, 0);
    }

    @Override
    public final Object invoke(Object receiver) {
        checkKotlinReflection();
        throw null;
    }

    @Override
    public final Reflected getReflected() {
        // Throws NullPointerException if the factory is not set.
        Objects.requireNonNull(Reflection.factory);
        return this;
    }

    /**
     * Each path either throws or hands off to another reference's check, so this method never
     * returns normally. A computed reference of another class fails with ClassCastException.
     */
    public final void checkKotlinReflection() {
        if (this.isSynthetic) {
            throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
        }
        Reflected reflected = computeReflected();
        if (reflected != this) {
            ((SyntheticPropertyReference) reflected).checkKotlinReflection();
            return;
        }
        throw new NotFoundException("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
    }
}
