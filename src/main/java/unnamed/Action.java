package unnamed;

/** A call without arguments that gives a value. */
public interface Action {
    Object call();
}
