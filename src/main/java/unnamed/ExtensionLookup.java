package unnamed;

/** Finds the extensions that a message type may hold. */
public interface ExtensionLookup {
}
