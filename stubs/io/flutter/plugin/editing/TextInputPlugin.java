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
 * The view and its input method manager, the current client (inputTarget), its configuration and
 * editable buffer, a pending input restart, the editable rectangle, the last state, and whether a
 * platform view holds the input connection.
 */
public class TextInputPlugin {
    public final View view;
    public final InputMethodManager inputMethodManager;
    public InputTarget inputTarget = new InputTarget(1, 0, 0);
    public InputConfiguration configuration;
    public EditableBuffer editable;
    public boolean restartInputPending;
    public Rect lastClientRect;
    public EditingSnapshot lastState;
    public boolean inputConnectionLocked;
    public InputConfiguration autofillConfiguration;

    public TextInputPlugin(View view) {
        this.view = view;
        this.inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.editable = new EditableBuffer(null, view);
    }

    /** Ends any platform-view client before a new one is set. */
    public void unlockPlatformViewInputConnection() {
        if (inputTarget.kind == 3) {
            inputConnectionLocked = false;
        }
    }

    /** Takes the new client's autofill configuration. */
    public void updateAutofillConfiguration(InputConfiguration configuration) {
        // Here the configuration is only stored; Flutter's plugin also rebuilds its per-field
        // autofill map from it.
        autofillConfiguration = configuration;
    }
}
