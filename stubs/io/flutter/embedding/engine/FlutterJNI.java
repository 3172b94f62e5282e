// Stand-in for the Flutter engine's FlutterJNI (the Flutter engine is a host that no registry serves).
package io.flutter.embedding.engine;

/** The engine's native side as far as the app asks it: rendering mode and semantics. */
public class FlutterJNI {
    public boolean surfaceControlEnabled = true;
    public boolean softwareRendering;
    public boolean semanticsEnabled;

    public boolean IsSurfaceControlEnabled() {
        return surfaceControlEnabled;
    }

    public boolean getIsSoftwareRenderingEnabled() {
        return softwareRendering;
    }

    public void setSemanticsEnabled(boolean enabled) {
        semanticsEnabled = enabled;
    }
}
