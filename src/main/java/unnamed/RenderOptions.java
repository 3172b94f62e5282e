package unnamed;

/** Options of a renderer. */
public final class RenderOptions {
}
