/*
 * Wraps a parsed manifest, copying its dynamic flag, duration and periods into the base, and adds
 * timing info.
 */
package unnamed;

/** A parsed manifest with its exact timing. */
public final class DashManifestResult extends ParsedManifest {
    public final ParsedManifest manifest;
    public final TimingInfo timing;

    public DashManifestResult(ParsedManifest manifest, TimingInfo timing) {
        // The copied values are read once here, so the base keeps them even if the wrapped
        // manifest is later changed.
        super(manifest.dynamic, manifest.durationMs, manifest.periods);
        this.manifest = manifest;
        this.timing = timing;
    }
}
