/*
 * Compares by the identity of the wrapped AtomicReference: two wrappers of the same holder are
 * equal. hashCode uses identityHashCode to match that equality.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** The function "set on this AtomicReference": equal for the same holder. */
public final class AtomicReferenceDelegate implements Delegate {
    public final AtomicReference holder;

    public AtomicReferenceDelegate(AtomicReference holder) {
        this.holder = holder;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AtomicReferenceDelegate && ((AtomicReferenceDelegate) other).holder == holder;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(holder);
    }
}
