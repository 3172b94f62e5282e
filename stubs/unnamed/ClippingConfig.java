package unnamed;

/** Stand-in for Media3's MediaItem.ClippingConfiguration (no clipping). */
public final class ClippingConfig {
    public ClippingConfig(ClippingConfigBuilder builder) {
    }
}
