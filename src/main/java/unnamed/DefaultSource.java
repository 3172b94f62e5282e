/*
 * Declares a subtype of IdentityValue that adds no members.
 */
package unnamed;

public final class DefaultSource extends IdentityValue {
}
