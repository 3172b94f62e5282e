/*
 * Turns raw key bytes into a usable primitive for one key type. The bytes are wrapped as a
 * serialized key with a RAW output prefix and parsed through the serialization registry, and the
 * parsed key is handed to the primitive registry for the class in keyClass.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class KeyTypeEntry 
{
	public final String keyTypeName;
	public final Class keyClass;
	public final KeyManagerSpec keyFactory;

	public KeyTypeEntry(final String keyTypeName, final Class keyClass, final KeyManagerSpec keyFactory) 
	{
		this.keyTypeName = keyTypeName;
		this.keyClass = keyClass;
		this.keyFactory = keyFactory;
	}

	public final Object getPrimitive(final ByteSequence keyBytes) throws GeneralSecurityException 
	{

		final ProtoKeySerialization serialization = ProtoKeySerialization.create(
				this.keyTypeName, 
				keyBytes,
				this.keyFactory, 
				OutputPrefix.RAW,
				null);

		final KeyHandle key = SerializationRegistry.INSTANCE.parseKey(serialization);

		return PrimitiveRegistry.INSTANCE.getPrimitive(key, this.keyClass);
	}
}
