/*
 * Config key whose name is a fixed string; instance is a shared static slot.
 */
package unnamed;

public final class DisabledVersionsConfig extends ConfigKey {
    public static DisabledVersionsConfig instance;

    @Override // unnamed.ConfigKey
    public final String getConfigName() {
        return "com.google.firebase.perf.SdkDisabledVersions";
    }
}
