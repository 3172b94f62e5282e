/*
 * Holds one owner object, fixed at construction and not null-checked.
 */
package unnamed;

/** A listener bound to its owner. */
public final class ListenerBinding {
    public final Object owner;

    public ListenerBinding(Object owner) {
        this.owner = owner;
    }
}
