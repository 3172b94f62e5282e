/*
 * A named runtime part whose class name is passed straight to the base class.
 */
package unnamed;

/** The part of a protobuf runtime that handles a message's extensions (protobuf-lite's ExtensionSchema). */
public final class ExtensionHandler extends ProtoRuntimePart {
    public ExtensionHandler(String className) {
        super(className);
    }
}
