package unnamed;

/** A call without arguments that gives a value; also run as invoke or perform. */
public interface Action {
    Object call();

    default Object invoke() {
        return call();
    }

    default void perform() {
        call();
    }
}
