package unnamed;

/** A delegated property (kotlin.reflect.KProperty). */
public interface PropertyHandle {
}
