/*
 * An embedded view that only holds a View and a kind; getView returns that view unchanged.
 */
package unnamed;

import android.view.View;

/** The view shown when a native view's arguments name no texture or surface it may take (kind 0 or 1). */
public final class PlaceholderPlatformView implements EmbeddedView {
    public final View view;
    public final int kind;

    public PlaceholderPlatformView(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void dispose() {
    }
}
