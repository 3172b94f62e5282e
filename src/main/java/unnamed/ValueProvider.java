/*
 * Redeclares get() from the raw javax.inject.Provider, so one method implements both interfaces.
 */
package unnamed;

/** Provides one value (Firebase components' Provider; a javax.inject Provider). */
public interface ValueProvider extends javax.inject.Provider {
    Object get();
}
