/*
 * One method that returns the current value of a state, untyped.
 */
package unnamed;

/** Reads the current value of some state. */
public interface StateReader {
    Object read();
}
