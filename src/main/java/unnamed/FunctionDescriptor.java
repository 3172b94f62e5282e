/*
 * Two immutable holders: the descriptor owns a Signature, and Signature keeps its target object as
 * given, typed only as Object.
 */
package unnamed;

/** A function known by its signature, whose target is what gets called. */
public final class FunctionDescriptor {
    public final Signature signature;

    public FunctionDescriptor(Signature signature) {
        this.signature = signature;
    }

    public static final class Signature {
        public final Object target;

        public Signature(Object target) {
            this.target = target;
        }
    }
}
