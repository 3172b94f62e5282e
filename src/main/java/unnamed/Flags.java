/*
 * Holds a conversion's flag characters and a separate upper-case switch. appendTo writes only the
 * characters, and the case is read on its own.
 */
package unnamed;

/** printf flags of a conversion, as their characters, with upper case kept apart. */
public final class Flags {
    public static final Flags NONE = new Flags("", false);
    public final String flagChars;
    public final boolean upperCase;

    public Flags(String flagChars, boolean upperCase) {
        this.flagChars = flagChars;
        this.upperCase = upperCase;
    }

    public boolean isNone() {
        return flagChars.isEmpty() && !upperCase;
    }

    public boolean hasUpperCase() {
        return upperCase;
    }

    public StringBuilder appendTo(StringBuilder builder) {
        return builder.append(flagChars);
    }
}
