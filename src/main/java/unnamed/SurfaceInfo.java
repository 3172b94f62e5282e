/*
 * Pairs a texture id with a mutable attached flag. textureInfo builds one that is already
 * attached, and SurfaceSlot builds one that is not attached.
 */
package unnamed;

/** An output the app shows: attached once its texture is on screen. */
public final class SurfaceInfo {
    public final long textureId;
    public boolean attached;

    public SurfaceInfo(long textureId, boolean attached) {
        this.textureId = textureId;
        this.attached = attached;
    }
}
