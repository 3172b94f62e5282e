/*
 * Hooks for profile compression and for each result code with data.
 */
package unnamed;

/** ProfileInstaller's diagnostics. */
public interface InstallCallback {
    void onProfileCompressed();

    void onResult(int code, Object data);
}
