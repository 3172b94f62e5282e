// Stand-in for the Flutter embedding's TextInputPlugin (the Flutter embedding is a host that no
// registry serves). PluginHandler's text-input methods work on its fields.
package io.flutter.plugin.editing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import unnamed.EditableBuffer;
import unnamed.EditingSnapshot;
import unnamed.InputConfiguration;
import unnamed.InputTarget;

/**
 * a the view, b the input method manager, e the current client, f its configuration, h its editable
 * buffer, i a pending input restart, m the editable rectangle, o the last state, p whether a
 * platform view holds the input connection.
 */
public class b {
    public final View a;
    public final InputMethodManager b;
    public InputTarget e = new InputTarget(1, 0, 0);
    public InputConfiguration f;
    public EditableBuffer h;
    public boolean i;
    public Rect m;
    public EditingSnapshot o;
    public boolean p;
    public InputConfiguration autofillConfiguration;

    public b(View view) {
        this.a = view;
        this.b = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.h = new EditableBuffer(null, view);
    }

    /** Ends any platform-view client before a new one is set. */
    public void d() {
        if (e.kind == 3) {
            p = false;
        }
    }

    /** Takes the new client's autofill configuration. */
    public void e(InputConfiguration configuration) {
        autofillConfiguration = configuration;
    }
}
