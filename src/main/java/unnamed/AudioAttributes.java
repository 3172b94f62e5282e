/*
 * A single shared DEFAULT instance with no fields.
 */
package unnamed;

/** Media3's AudioAttributes; DEFAULT is the default. */
public final class AudioAttributes {
    public static final AudioAttributes DEFAULT = new AudioAttributes();
}
