package unnamed;

/** The material of a key that a primitive is built from. */
public interface KeyMaterial {
}
