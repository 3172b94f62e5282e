package unnamed;

/** A source's DRM settings: its scheme and licence URL. */
public final class DrmConfig {
    public final String scheme;
    public final String licenseUrl;

    public DrmConfig(String scheme, String licenseUrl) {
        this.scheme = scheme;
        this.licenseUrl = licenseUrl;
    }
}
