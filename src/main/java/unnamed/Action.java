/*
 * Lets one call() implementation serve three ways: directly, as a Kotlin Function0 through invoke,
 * and through perform, which drops the result.
 */
package unnamed;

/** A call without arguments that gives a value; also run as invoke (a Kotlin () -> Any?) or perform. */
public interface Action extends kotlin.jvm.functions.Function0<Object> {
    Object call();

    default Object invoke() {
        return call();
    }

    default void perform() {
        call();
    }
}
