/*
 * Process-wide cache that builds and reuses one MessageCodec per message class. schemaFor checks
 * the cache, rejects classes outside the lite and generated message types, gets descriptor info
 * from the factory, and builds either a message-set codec or a reflective codec for the lite or
 * full runtime. Because the map is a ConcurrentHashMap, threads can share INSTANCE; two threads
 * may build codecs for one class at once, and putIfAbsent makes both return the codec stored
 * first.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE;
    
    public final ConcurrentHashMap schemaCache;
    public final MessageInfoSource factory;
    
    static {
        INSTANCE = new SchemaRegistry();
    }
    
    public SchemaRegistry() {
        super();
        this.schemaCache = new ConcurrentHashMap<>();
        this.factory = new MessageInfoSource(1);
    }
    
    public final MessageCodec schemaFor(final Class messageType) {
        ArgChecks.checkNotNull("messageType", messageType);
        final MessageCodec cached = (MessageCodec)this.schemaCache.get(messageType);
        if (cached != null) {
            return cached;
        }
        if (!LiteMessage.class.isAssignableFrom(messageType)) {
            // When generatedMessageClass is null this check is skipped and any class passes.
            final Class generatedClass = SchemaSupport.generatedMessageClass;
            if (generatedClass != null && !generatedClass.isAssignableFrom(messageType)) {
                Intrinsics.throwIllegalArgument("Message classes must extend GeneratedMessage or GeneratedMessageLite");
                return null;
            }
        }
        final MessageDescriptorInfo info = ((MessageInfoFactory)this.factory.delegate).messageInfoFor(messageType);
        MessageCodec created;
        // Bit 0x2 of the info flags selects a message-set codec, built only from an unknown-field
        // schema, an extension handler and the default instance.
        if ((info.flags & 0x2) == 0x2) {
            if (LiteMessage.class.isAssignableFrom(messageType)) {
                created = new MessageSetCodec(SchemaSupport.liteUnknownFieldSchema, ExtensionHandlers.lite, info.defaultInstance);
            }
            else {
                final ExtensionHandler fullExtensions = ExtensionHandlers.full;
                // A null full extension handler makes both full-runtime paths fail with
                // IllegalStateException instead of building a codec.
                if (fullExtensions == null) {
                    Intrinsics.throwIllegalState("Protobuf runtime is not correctly loaded.");
                    return null;
                }
                created = new MessageSetCodec(SchemaSupport.fullUnknownFieldSchema, fullExtensions, info.defaultInstance);
            }
        }
        else if (LiteMessage.class.isAssignableFrom(messageType)) {
            // Extension handling is passed only when the normalized syntax is not 1; for syntax 1
            // the codec gets null.
            created = ReflectiveCodec.create(info, InstanceFactories.lite, ListFieldHandlers.lite, SchemaSupport.liteUnknownFieldSchema, (SyntaxHelper.normalize(info.syntax()) != 1) ? ExtensionHandlers.lite : null, MapFieldHandlers.lite);
        }
        else {
            ExtensionHandler extensions;
            if (SyntaxHelper.normalize(info.syntax()) != 1) {
                extensions = ExtensionHandlers.full;
                if (extensions == null) {
                    Intrinsics.throwIllegalState("Protobuf runtime is not correctly loaded.");
                    return null;
                }
            }
            else {
                extensions = null;
            }
            created = ReflectiveCodec.create(info, InstanceFactories.full, ListFieldHandlers.full, SchemaSupport.fullUnknownFieldSchema, extensions, MapFieldHandlers.full);
        }
        // A non-null result means another thread stored a codec first; returning it keeps one
        // codec per class.
        final MessageCodec putIfAbsent = (MessageCodec)this.schemaCache.putIfAbsent(messageType, created);
        if (putIfAbsent != null) {
            return putIfAbsent;
        }
        return created;
    }
}
