package unnamed;

/** Provides one value (Firebase components' Provider). */
public interface ValueProvider {
    Object get();
}
