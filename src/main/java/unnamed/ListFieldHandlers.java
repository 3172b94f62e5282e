/*
 * Holds two ProtoRuntimePart handles for protobuf's list field schemas: the lite one is built from
 * its class name, the full one comes from ProtoRuntimePart.loadFull and is cast.
 */
package unnamed;

public final class ListFieldHandlers {
    public static final ProtoRuntimePart lite = new ProtoRuntimePart("com.google.protobuf.ListFieldSchemaLite");
    public static final ProtoRuntimePart full = (ProtoRuntimePart) ProtoRuntimePart.loadFull("com.google.protobuf.ListFieldSchemaFull", false);

    private ListFieldHandlers() {
    }
}
