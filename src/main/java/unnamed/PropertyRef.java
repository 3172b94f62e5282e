package unnamed;

/** A delegated property of ValueTracker. */
public final class PropertyRef {
}
