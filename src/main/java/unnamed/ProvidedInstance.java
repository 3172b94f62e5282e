package unnamed;

/** An instance a provider gives. */
public interface ProvidedInstance {
}
