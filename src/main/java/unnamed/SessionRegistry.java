/*
 * Holds the sessions in one untyped, public and mutable field.
 */
package unnamed;

/** Sessions by id. */
public final class SessionRegistry {
    public Object sessions;
}
