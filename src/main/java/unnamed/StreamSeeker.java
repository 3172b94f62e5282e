package unnamed;

/** Finds positions in a stream for seeking. */
public interface StreamSeeker {
}
