package unnamed;

/** A source's DRM settings; checkSupport only asks whether a source has them. */
public final class DrmConfig {
}
