/*
 * getOwner gives the message being built on, and clone returns an untyped copy.
 */
package unnamed;

/** A builder seen from outside: the message it builds on, and copies of it. */
public interface BuilderView {
    MessageBase getOwner();

    Object clone();
}
