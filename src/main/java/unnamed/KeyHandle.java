package unnamed;

/** A key that primitives are built from. */
public abstract class KeyHandle {
}
