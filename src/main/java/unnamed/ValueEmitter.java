/*
 * Callback interface: each emit call hands over one float and returns nothing.
 */
package unnamed;

/** Receives the values a tracker emits. */
public interface ValueEmitter {
    void emit(float value);
}
