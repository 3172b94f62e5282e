package unnamed;

/** A delegated property of ValueTracker. */
public interface PropertyRef extends PropertyHandle {
}
