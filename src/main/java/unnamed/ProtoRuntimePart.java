/*
 * Names a runtime part by class name. loadFull probes the class path with Class.forName and builds
 * an ExtensionHandler or a plain part only if that class loads.
 */
package unnamed;

/**
 * One part of a protobuf runtime that a codec is built from: the lite runtime's, or the full
 * runtime's when protobuf-java is on the class path.
 */
public class ProtoRuntimePart {
    public final String className;

    public ProtoRuntimePart(String className) {
        this.className = className;
    }

    /** The full runtime's part, or null when its class is not on the class path. */
    static Object loadFull(String className, boolean extensions) {
        try {
            // Loading also initializes the class; only ClassNotFoundException is caught, so other
            // linkage errors propagate.
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
        return extensions ? new ExtensionHandler(className) : new ProtoRuntimePart(className);
    }
}
