/*
 * A Function0 that builds a value by kind; only kind 6 is known, and it gives a fresh holder on
 * each call.
 */
package unnamed;

/** Deferred initializers; kind 6 gives the owner's saved-state handles holder. */
public final class DeferredInit implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final Object owner;

    public DeferredInit(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        if (kind == 6) {
            return new HandlesHolder();
        }
        // Any other kind throws, and the message names that kind.
        throw new IllegalStateException("No initializer of kind " + kind);
    }
}
