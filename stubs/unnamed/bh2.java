package unnamed;

/** Stands in for Play-services' Supplier (not served here). */
public interface bh2 {
    Object get();
}
