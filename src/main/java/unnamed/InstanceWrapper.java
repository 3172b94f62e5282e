/*
 * Holds one ProvidedInstance in a final field set at construction.
 */
package unnamed;

/** Wraps a provided instance. */
public final class InstanceWrapper {
    public final ProvidedInstance instance;

    public InstanceWrapper(ProvidedInstance instance) {
        this.instance = instance;
    }
}
