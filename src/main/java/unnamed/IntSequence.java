package unnamed;

/** A sequence of ints. */
public interface IntSequence {
}
