/*
 * Only the two speeds are carried; Media3's LiveConfiguration also carries the target, minimum and
 * maximum offsets.
 */
package unnamed;

/** Stand-in for Media3's MediaItem.LiveConfiguration. */
public final class LiveConfig {
    public final float minSpeed;
    public final float maxSpeed;

    public LiveConfig(LiveConfigBuilder builder) {
        minSpeed = builder.minSpeed;
        maxSpeed = builder.maxSpeed;
    }

    public LiveConfigBuilder buildUpon() {
        LiveConfigBuilder builder = new LiveConfigBuilder();
        builder.minSpeed = minSpeed;
        builder.maxSpeed = maxSpeed;
        return builder;
    }
}
