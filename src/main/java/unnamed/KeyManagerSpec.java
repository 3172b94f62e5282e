package unnamed;

/** What kind of material a key type holds. */
public interface KeyManagerSpec {
}
