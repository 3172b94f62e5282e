package unnamed;

/** kotlin.reflect.KCallable: the reflected form of a callable reference. */
public interface Reflected {
}
