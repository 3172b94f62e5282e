/*
 * Holds two ProtoRuntimePart handles for protobuf's map field schemas: the lite one is built from
 * its class name, the full one comes from ProtoRuntimePart.loadFull and is cast.
 */
package unnamed;

public final class MapFieldHandlers {
    public static final ProtoRuntimePart lite = new ProtoRuntimePart("com.google.protobuf.MapFieldSchemaLite");
    public static final ProtoRuntimePart full = (ProtoRuntimePart) ProtoRuntimePart.loadFull("com.google.protobuf.MapFieldSchemaFull", false);

    private MapFieldHandlers() {
    }
}
