package unnamed;

/** A SavedStateHandle. */
public final class StateHandle {
}
