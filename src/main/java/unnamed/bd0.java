package unnamed;

/** Media3's DefaultVideoFrameProcessor: e sets the surface it draws to (null for none). */
public class bd0 implements hp2 {
    public jh2 outputSurface;

    public void e(jh2 surfaceInfo) {
        this.outputSurface = surfaceInfo;
    }
}
