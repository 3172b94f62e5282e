/*
 * A stateless marker whose single shared INSTANCE stands for doing nothing.
 */
package unnamed;

/** Live evaluation: nothing to do. */
public final class NoAction {
    public static final NoAction INSTANCE = new NoAction();
}
