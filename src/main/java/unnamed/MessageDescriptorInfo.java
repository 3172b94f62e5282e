package unnamed;

/** A message class's layout: its flags and its default instance (protobuf-lite's RawMessageInfo). */
public final class MessageDescriptorInfo {
    public final int flags;
    public final Object defaultInstance;

    public MessageDescriptorInfo(int flags, Object defaultInstance) {
        this.flags = flags;
        this.defaultInstance = defaultInstance;
    }

    /** Flag bit 0x1 marks a proto2 message; without it the message is proto3. */
    public String syntax() {
        return (flags & 0x1) == 0x1 ? "proto2" : "proto3";
    }
}
