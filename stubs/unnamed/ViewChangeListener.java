// Stand-in for the Flutter embedding's listener that the AccessibilityBridge tells about the view
// (the Flutter embedding is a host that no registry serves).
package unnamed;

/** Holds the engine's view. */
public final class ViewChangeListener {
    public final Object view;

    public ViewChangeListener(Object view) {
        this.view = view;
    }
}
