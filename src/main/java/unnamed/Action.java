package unnamed;

/** A no-argument action, run as invoke, perform or call. */
public interface Action extends kotlin.jvm.functions.Function0<Object> {
    default void perform() {
        invoke();
    }

    default Object call() {
        return invoke();
    }
}
