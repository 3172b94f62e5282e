/*
 * A base class that keeps one options object, given at construction and never replaced.
 */
package unnamed;

/** Media3's DefaultRenderersFactory, as far as the app's factory reads it: its default codec adapter factory. */
public class FactoryBase {
    public final Object options;

    public FactoryBase(Object options) {
        this.options = options;
    }
}
