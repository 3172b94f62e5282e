/*
 * Wraps a NodeValue as a delegating node whose clone() returns the result of copy() instead of a
 * field-by-field Object clone.
 */
package unnamed;

public final class CloneableNode extends DelegatingNode implements CopyableNode {
   @Override
   public final NodeValue getDelegate() {
      return this.delegate;
   }

   @Override
   public final Object clone() {
      return this.copy();
   }

   public CloneableNode(NodeValue value) {
      super(value);
   }
}
