/*
 * Holds a texture's fixed size, a 16-float matrix, a four-int viewport, mutable draw size and a
 * minification filter. The filter starts as GL_LINEAR.
 */
package unnamed;

import android.opengl.GLES20;

public final class TextureSlot {
    public int drawWidth;
    public int drawHeight;
    public final int height;
    public int minFilter;
    public final float[] transform;
    public final int[] viewport;
    public final int width;

    public TextureSlot(int width, int height, String tag) {
        this.width = width;
        this.height = height;
        this.transform = new float[16];
        this.viewport = new int[4];
        this.minFilter = GLES20.GL_LINEAR;
    }
}
