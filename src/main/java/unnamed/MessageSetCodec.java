package unnamed;

/** The codec of a message-set message: unknown fields and extensions only (protobuf-lite's MessageSetSchema). */
public final class MessageSetCodec implements MessageCodec {
    public final ProtoRuntimePart unknownFields;
    public final ExtensionHandler extensions;
    public final Object defaultInstance;

    public MessageSetCodec(ProtoRuntimePart unknownFields, ExtensionHandler extensions, Object defaultInstance) {
        this.unknownFields = unknownFields;
        this.extensions = extensions;
        this.defaultInstance = defaultInstance;
    }
}
