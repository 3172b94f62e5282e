package unnamed;

/** Stand-in for Media3's MediaItem.LiveConfiguration.Builder. */
public final class LiveConfigBuilder {
    public float minSpeed = -3.4028235E38F;
    public float maxSpeed = -3.4028235E38F;
}
