/*
 * A three-way tag for a configuration value's source: static, default or remote.
 */
package unnamed;

/** Where a configuration value came from. */
public enum Origin {
    STATIC,
    DEFAULT,
    REMOTE
}
