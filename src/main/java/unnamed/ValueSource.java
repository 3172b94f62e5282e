/*
 * Exposes a value as Boolean or Double, a suspending conversion, and its origin.
 */
package unnamed;

public interface ValueSource {
    Boolean asBoolean();

    Double asDouble();

    Object convert(kotlin.coroutines.Continuation continuation);

    Origin getSource();
}
