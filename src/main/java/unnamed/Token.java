package unnamed;

/** Identifies one job. */
public final class Token {
}
