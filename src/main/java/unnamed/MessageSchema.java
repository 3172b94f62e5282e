/*
 * The operations a schema performs on messages of one shape: creating, merging from bytes, from a
 * reader or from another message, sizing, writing, equality, initialization checks and freezing.
 */
package unnamed;

import java.io.IOException;

public interface MessageSchema
{
	void makeImmutable(Object message);

	boolean equalsSchema(ProtoMessage first, ProtoMessage second);

	void writeTo(Object message, FieldWriter writer) throws IOException;

	int getSerializedSize(ProtoMessage message);

	int getSerializedSizeOf(MessageData data);

	ProtoMessage newInstance();

	boolean isInitialized(Object message);

	void mergeFromBytes(Object message, byte[] data, int position, int limit, DecodeRegisters registers) throws ProtocolParseException;

	void mergeFrom(Object message, Object other);

	void mergeFromReader(Object message, FieldReader reader, ExtensionLookup extensions) throws IOException;
}
