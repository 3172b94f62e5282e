package unnamed;

/** Turns the ints of a repeated enum field into its values. */
public interface ValueConverter {
}
