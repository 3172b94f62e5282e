package unnamed;

/** Where a consumer puts what it makes. */
public interface Sink {
}
