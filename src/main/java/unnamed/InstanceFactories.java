/*
 * Both fields are built when the class loads; lite is constructed directly from its class name,
 * full through ProtoRuntimePart.loadFull.
 */
package unnamed;

public final class InstanceFactories {
    public static final ProtoRuntimePart lite = new ProtoRuntimePart("com.google.protobuf.NewInstanceSchemaLite");
    public static final ProtoRuntimePart full = (ProtoRuntimePart) ProtoRuntimePart.loadFull("com.google.protobuf.NewInstanceSchemaFull", false);

    private InstanceFactories() {
    }
}
