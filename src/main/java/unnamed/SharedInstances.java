/*
 * A static, mutable slot for one AppService; the private constructor keeps the class from being
 * instantiated.
 */
package unnamed;

/** The shared AppService, made on first use. */
public final class SharedInstances {
    public static AppService service;

    private SharedInstances() {
    }
}
