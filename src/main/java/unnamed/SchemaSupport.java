/*
 * Resolves the protobuf runtime classes once, when the class initializes. The fields are set in
 * declaration order, so generatedMessageClass is looked up before the two unknown-field parts are
 * built.
 */
package unnamed;

/** protobuf-lite's SchemaUtil: the full runtime's message base class and the unknown-field parts. */
public final class SchemaSupport {
    /** GeneratedMessageV3 when protobuf-java is on the class path, else null. */
    public static final Class generatedMessageClass = generatedMessage();
    public static final ProtoRuntimePart liteUnknownFieldSchema = new ProtoRuntimePart("com.google.protobuf.UnknownFieldSetLiteSchema");
    public static final ProtoRuntimePart fullUnknownFieldSchema = (ProtoRuntimePart) ProtoRuntimePart.loadFull("com.google.protobuf.UnknownFieldSetSchema", false);

    private SchemaSupport() {
    }

    private static Class generatedMessage() {
        try {
            // Class.forName also initializes the class when it is found; when it is absent, the
            // result is null rather than an error.
            return Class.forName("com.google.protobuf.GeneratedMessageV3");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
