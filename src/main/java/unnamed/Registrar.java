package unnamed;

/** A component registrar. */
public final class Registrar {
}
