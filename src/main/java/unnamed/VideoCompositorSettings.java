/*
 * A settings class with no fields, exposed as one shared DEFAULT instance.
 */
package unnamed;

/** Media3's VideoCompositorSettings; DEFAULT is the default. */
public final class VideoCompositorSettings {
    public static final VideoCompositorSettings DEFAULT = new VideoCompositorSettings();
}
