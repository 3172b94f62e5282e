/*
 * Picks where a message class's layout comes from. Kind 1 sets delegate to a MessageInfoFactory
 * that reads the layout reflectively; any other kind leaves delegate null.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

/**
 * Where SchemaRegistry gets a message class's layout (protobuf-lite's ManifestSchemaFactory
 * source). Kind 1 reads generated lite messages: each class's static getDefaultInstance().
 */
public final class MessageInfoSource {
    public final Object delegate;

    public MessageInfoSource(int kind) {
        this.delegate = kind == 1 ? (MessageInfoFactory) MessageInfoSource::generatedInfo : null;
    }

    /**
     * Classes that are not LiteMessage subtypes are rejected before any reflection. Flags of 0
     * make MessageDescriptorInfo.syntax report proto3.
     */
    private static MessageDescriptorInfo generatedInfo(Class messageType) {
        if (!LiteMessage.class.isAssignableFrom(messageType)) {
            throw new IllegalArgumentException("Unsupported message type: " + messageType.getName());
        }
        // A missing, inaccessible or throwing getDefaultInstance comes back as a RuntimeException
        // that names the class.
        try {
            return new MessageDescriptorInfo(0, messageType.getMethod("getDefaultInstance").invoke(null));
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException("Unable to get message info for " + messageType.getName(), e);
        }
    }
}
