package unnamed;

/** A value known only by its identity and type. */
public class RangeEndpoint {
}
