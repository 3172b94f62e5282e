package unnamed;

/** An entry of a format's metadata. */
public interface TimelineElement {
}
