package unnamed;

/** Stand-in for Guava's empty list iterator, which nothing reads. */
public final class ListIteratorView {
}
