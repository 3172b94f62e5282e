/*
 * One untyped step from a state to the next one.
 */
package unnamed;

/** Maps a state to the next one. */
public interface StateTransform {
    Object apply(Object state);
}
