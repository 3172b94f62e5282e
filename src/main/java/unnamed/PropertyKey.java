/*
 * An immutable description of one metadata key: its label, the value's Class, whether it may
 * repeat and a custom flag, all fixed at construction.
 */
package unnamed;

/** A typed key of log metadata; repeatable keys may occur more than once in one log entry. */
public final class PropertyKey {
    public final String label;
    public final Class type;
    public final boolean repeatable;
    public final boolean custom;

    public PropertyKey(String label, Class type, boolean repeatable, boolean custom) {
        this.label = label;
        this.type = type;
        this.repeatable = repeatable;
        this.custom = custom;
    }
}
