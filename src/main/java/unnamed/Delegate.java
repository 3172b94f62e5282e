package unnamed;

/** A kotlin function. */
public interface Delegate extends kotlin.Function<Object> {
}
