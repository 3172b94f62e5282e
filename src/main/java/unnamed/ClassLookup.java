/*
 * Holds a simple name and a qualified name made by prepending a package prefix to name. The two
 * shorter constructors use the Flutter embedding Android package and differ only in the prefixed
 * flag they pass.
 */
package unnamed;

public final class ClassLookup {
    public final boolean prefixed;
    public final String qualifiedName;
    public final String simpleName;

    public ClassLookup(String simpleName, String name, String packagePrefix, boolean prefixed) {
        this.simpleName = simpleName;
        this.qualifiedName = packagePrefix.concat(name);
        this.prefixed = prefixed;
    }

    public ClassLookup(int marker, String simpleName, String name) {
        this(simpleName, name, "io.flutter.embedding.android.", true);
    }

    public ClassLookup(String simpleName, String name) {
        this(simpleName, name, "io.flutter.embedding.android.", false);
    }
}
