package unnamed;

/** Gives the layout of a message class (protobuf-lite's MessageInfoFactory). */
public interface MessageInfoFactory {
    MessageDescriptorInfo messageInfoFor(Class messageType);
}
