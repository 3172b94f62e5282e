/*
 * Immutable: tunneling is fixed once the config is built.
 */
package unnamed;

/** How a renderer is configured for playback: tunneled or not. */
public final class RendererConfig {
    public final boolean tunneling;

    public RendererConfig(boolean tunneling) {
        this.tunneling = tunneling;
    }
}
