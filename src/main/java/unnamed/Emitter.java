/*
 * A single-method callback that receives string values one at a time.
 */
package unnamed;

/** Emits strings. */
public interface Emitter {
    void emit(String value);
}
