package unnamed;

/** A saved-state registry. */
public final class StateRegistry {
}
