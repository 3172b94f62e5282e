/*
 * supportsFormat returns packed flag bits, which RendererSupport reads, or throws
 * RendererException.
 */
package unnamed;

/** What formats a renderer supports. */
public interface RendererCapabilities {
    int supportsFormat(CaptionFormat format) throws RendererException;
}
