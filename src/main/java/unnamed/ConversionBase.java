/*
 * The base for log-message placeholders: it checks its options and argument index, and subclasses
 * format one argument into a receiver.
 */
package unnamed;

/** A placeholder of a log message: its options and which argument it takes. */
public abstract class ConversionBase {
    public final Object options;
    public final int index;

    public ConversionBase(Flags options, int index) {
        ArgChecks.checkNotNull("options", options);
        // Zero is allowed; a negative index such as -1 throws, with the index in the message.
        if (index < 0) {
            throw new IllegalArgumentException("invalid index: " + index);
        }
        this.options = options;
        this.index = index;
    }

    public abstract void format(Formatter receiver, Object argument);
}
