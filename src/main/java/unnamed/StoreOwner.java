package unnamed;

/** Owns a ViewModelStore. */
public interface StoreOwner {
}
