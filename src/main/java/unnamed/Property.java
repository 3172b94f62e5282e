/*
 * Callers apply invoke to a receiver to read the property's value from it.
 */
package unnamed;

/** kotlin.reflect.KProperty1: a property read from a receiver. */
public interface Property extends PropertyRef {
    Object invoke(Object receiver);
}
