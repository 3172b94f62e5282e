/*
 * Holds the two functions GeneratorIterator calls: firstSupplier once per iterator for the first
 * item, then nextFunction with the previous item for each later one.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** A sequence of values: the first from a supplier, each next from the one before, until null. */
public final class GeneratorSequence {
    public final int kind;
    public final Function1 nextFunction;
    public final Function0 firstSupplier;

    public GeneratorSequence(int kind, Function1 nextFunction, Function0 firstSupplier) {
        this.kind = kind;
        this.nextFunction = nextFunction;
        this.firstSupplier = firstSupplier;
    }
}
