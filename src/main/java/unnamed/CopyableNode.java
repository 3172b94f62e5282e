/*
 * Exposes a node's underlying value and a public clone, so callers can copy nodes.
 */
package unnamed;

/** A node seen from outside: its value, and copies of it. */
public interface CopyableNode {
    NodeValue getDelegate();

    Object clone();
}
