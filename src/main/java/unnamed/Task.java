package unnamed;

/** The common supertype of tasks. */
public abstract class Task {
}
