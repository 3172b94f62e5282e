/*
 * Holds a message's descriptor and the runtime parts the codec was assembled from, built only
 * through create. No part is checked for null here.
 */
package unnamed;

/** The codec of an ordinary message, built from its layout and the runtime's parts (protobuf-lite's MessageSchema). */
public final class ReflectiveCodec implements MessageCodec {
    public final MessageDescriptorInfo info;
    public final ProtoRuntimePart instances;
    public final ProtoRuntimePart lists;
    public final ProtoRuntimePart unknownFields;
    public final ExtensionHandler extensions;
    public final ProtoRuntimePart maps;

    private ReflectiveCodec(MessageDescriptorInfo info, ProtoRuntimePart instances, ProtoRuntimePart lists,
            ProtoRuntimePart unknownFields, ExtensionHandler extensions, ProtoRuntimePart maps) {
        this.info = info;
        this.instances = instances;
        this.lists = lists;
        this.unknownFields = unknownFields;
        this.extensions = extensions;
        this.maps = maps;
    }

    /**
     * A static factory that passes its arguments, in the same order, to the private constructor.
     */
    public static ReflectiveCodec create(MessageDescriptorInfo info, ProtoRuntimePart instances, ProtoRuntimePart lists,
            ProtoRuntimePart unknownFields, ExtensionHandler extensions, ProtoRuntimePart maps) {
        return new ReflectiveCodec(info, instances, lists, unknownFields, extensions, maps);
    }
}
