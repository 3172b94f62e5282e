package unnamed;

/** Only tells one constructor from another. */
public final class ConstructorTag {
}
