package unnamed;

/**
 * Stands in for Firebase Performance's ConfigurationFlag (Firebase is not served here): a
 * configuration flag known by the key it is cached under on the device, and optionally by the name
 * it has in the manifest metadata. Nothing is read from or sent to Firebase.
 */
public abstract class ConfigKey {
    public abstract String getConfigName();

    /** The manifest metadata key, or null when the flag has none. */
    public String getMetadataName() {
        return null;
    }
}
