/*
 * Holds a public mutable flag set at construction; every mutator in a subclass must call
 * checkMutable first, which throws UnsupportedOperationException once the flag is false.
 */
package unnamed;

import java.util.AbstractList;

/** A list whose mutators work only while it is mutable; an immutable one refuses every change. */
public abstract class AbstractMutableList extends AbstractList implements CopyableList {
    public boolean mutable;

    public AbstractMutableList(boolean mutable) {
        this.mutable = mutable;
    }

    public final void checkMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }
}
