/*
 * Computes nothing itself: WriteSchema.getSerializedSize does the sizing, given this message.
 */
package unnamed;

/** protobuf-lite's AbstractMessageLite: its size under a schema. */
public abstract class LiteMessage {
    public int serializedSize(WriteSchema schema) {
        return schema.getSerializedSize(this);
    }
}
