/*
 * A one-method sink for string values stored under string keys.
 */
package unnamed;

/** Writes a string value under a key (StringValueSetter's writer; no present file implements it). */
public interface Writer {
    void write(String key, String value);
}
