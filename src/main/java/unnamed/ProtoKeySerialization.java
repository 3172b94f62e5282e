/*
 * An immutable bundle of a serialized key's parts, built only through create. idRequirement is a
 * boxed Integer, so it can be null, unlike a primitive int.
 */
package unnamed;

/** A key in its serialized form: type URL, key bytes, material kind, output prefix, id. */
public final class ProtoKeySerialization {
    public final String typeUrl;
    public final ByteSequence value;
    public final KeyManagerSpec keyMaterialType;
    public final OutputPrefix outputPrefix;
    public final Integer idRequirement;

    private ProtoKeySerialization(String typeUrl, ByteSequence value, KeyManagerSpec keyMaterialType, OutputPrefix outputPrefix, Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.keyMaterialType = keyMaterialType;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }

    /**
     * The static factory forwards all five values unchanged to the private constructor; no
     * argument is checked, so nulls pass through.
     */
    public static ProtoKeySerialization create(String typeUrl, ByteSequence value, KeyManagerSpec keyMaterialType, OutputPrefix outputPrefix, Integer idRequirement) {
        return new ProtoKeySerialization(typeUrl, value, keyMaterialType, outputPrefix, idRequirement);
    }
}
