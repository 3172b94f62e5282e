/*
 * Holds a fixed location plus a mutable float vertex buffer and count.
 */
package unnamed;

import java.nio.FloatBuffer;

public final class VertexData {
    public final int location;
    public FloatBuffer vertexBuffer;
    public int count;

    public VertexData(String name, int location) {
        this.location = location;
    }
}
