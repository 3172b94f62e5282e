/*
 * Two-way choice of HTTP stack; the enum only names the options.
 */
package unnamed;

/** The app's managed HTTP stack or the platform's default one. */
public enum NetworkStack {
    PLATFORM_DEFAULT,
    MANAGED
}
