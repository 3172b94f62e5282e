// Stand-in for the Flutter embedding's TextureRegistry (the Flutter engine is a host that no
// registry serves): the texture entry's id, as PlayerTask 7 reads it.
package io.flutter.view;

public interface TextureRegistry {
    /**
     * Only id() is declared here, while Flutter's SurfaceTextureEntry also has surfaceTexture()
     * and release().
     */
    interface SurfaceTextureEntry {
        long id();
    }
}
