package unnamed;

/** Told of a renderer's decoder events. */
public interface VideoEventListener {
}
