package unnamed;

/** Stand-in for Media3's MediaItem.ClippingConfiguration.Builder. */
public final class ClippingConfigBuilder {
    public ClippingConfigBuilder(int flags) {
    }
}
