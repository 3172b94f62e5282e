/*
 * DEFAULT is the only constant.
 */
package unnamed;

/** A log sink's minimum level. */
public enum LogLevel {
    DEFAULT
}
