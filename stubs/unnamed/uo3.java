package unnamed;

/** Stands in for a Play-services Callable (not served here): computes one value. */
public interface uo3 {
    Object call() throws Exception;
}
