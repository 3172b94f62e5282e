package unnamed;

/** Something that carries a request. */
public interface ActionHolder {
}
