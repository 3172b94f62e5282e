/*
 * A cloneable base whose copy is a shallow clone sharing the same delegate.
 */
package unnamed;

/** A node over one value; a copy of the node shares that value. */
public abstract class DelegatingNode implements Cloneable {
    public NodeValue delegate;

    protected DelegatingNode(NodeValue delegate) {
        this.delegate = delegate;
    }

    public Object copy() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
