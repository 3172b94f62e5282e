// Stand-in for the Flutter embedding's TextInputPlugin.InputTarget (the Flutter embedding is a host
// that no registry serves).
package unnamed;

/** Which client has input: kind 1 none, 2 a framework client, 3 a platform view. */
public final class InputTarget {
    public final int kind;
    public final int id;

    public InputTarget(int kind, int id, int unused) {
        this.kind = kind;
        this.id = id;
    }
}
