/*
 * Holds one PrimitiveRegistryBuilder, fixed at construction, exposed as channel.
 */
package unnamed;

public final class ChannelHolder {
    public final PrimitiveRegistryBuilder channel;

    public ChannelHolder(PrimitiveRegistryBuilder channelBuilder) {
        this.channel = channelBuilder;
    }
}
