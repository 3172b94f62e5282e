/*
 * Holds the two extension handlers. lite is built directly from its class name; full is loaded
 * through ProtoRuntimePart.loadFull with a true flag and then cast.
 */
package unnamed;

public final class ExtensionHandlers {
    public static final ExtensionHandler lite = new ExtensionHandler("com.google.protobuf.ExtensionSchemaLite");
    public static final ExtensionHandler full = (ExtensionHandler) ProtoRuntimePart.loadFull("com.google.protobuf.ExtensionSchemaFull", true);

    private ExtensionHandlers() {
    }
}
