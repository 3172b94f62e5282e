package unnamed;

public final class ChannelHolder {
    public final RegistryBuilder channel;

    public ChannelHolder(RegistryBuilder channelBuilder) {
        this.channel = channelBuilder;
    }
}
