/*
 * Holds a float behind a property delegate. delegatedProperties describes the property value with
 * getter getValue()F, Delegate.getValue returns target boxed, and valueFor narrows a source's
 * double to float.
 */
package unnamed;

/** Tracks a float read from a configuration value and emits it while nothing is pending. */
public final class ValueTracker {
    public static final PropertyRef[] delegatedProperties = {new SyntheticPropertyReference("value", "getValue()F")};
    public final Delegate valueDelegate = new Delegate();
    public Object pendingValue;

    public float valueFor(ValueSource source) {
        return source.asDouble().floatValue();
    }

    /** The tracked value. */
    public static final class Delegate {
        public float target;

        public Object getValue(Object owner, PropertyRef property) {
            return target;
        }
    }
}
