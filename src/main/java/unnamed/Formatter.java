/*
 * append receives the argument together with its FormatChar conversion and Flags.
 */
package unnamed;

/** Formats one argument of a log message. */
public interface Formatter {
    void append(Object argument, FormatChar formatChar, Flags flags);
}
