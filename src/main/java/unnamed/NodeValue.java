package unnamed;

/** A value a node delegates to. */
public abstract class NodeValue {
}
