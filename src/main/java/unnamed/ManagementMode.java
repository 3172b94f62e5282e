/*
 * Two constants, MANAGED declared first.
 */
package unnamed;

/** MANAGED sessions get their retries and timeouts from outside the controller. */
public enum ManagementMode {
    MANAGED,
    UNMANAGED
}
