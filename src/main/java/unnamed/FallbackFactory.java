/*
 * A video-graph factory that holds only the kind number given at construction.
 */
package unnamed;

/** The default video-graph factory (Media3's single-input graph), by kind. */
public final class FallbackFactory implements VideoGraphFactory {
    public final int kind;

    public FallbackFactory(int kind) {
        this.kind = kind;
    }
}
