package unnamed;

/** A generated component that holds its providers. */
public interface DependencyGraph {
}
