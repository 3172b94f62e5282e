// Stand-in for the Flutter embedding's ListenableEditingState (the Flutter embedding is a host that
// no registry serves).
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** The editable text the input method works on, and who listens to it. */
public final class EditableBuffer {
    public final View view;
    public final List<Object> listeners = new ArrayList<>();
    public final StringBuilder text = new StringBuilder();
    public int selectionStart = -1;
    public int selectionEnd = -1;
    public int composingStart = -1;
    public int composingEnd = -1;

    public EditableBuffer(EditingSnapshot initial, View view) {
        this.view = view;
        if (initial != null) {
            setState(initial);
        }
    }

    /**
     * No listener is told of the change, where Flutter's editing state notifies its listeners
     * after a new state is set.
     */
    public void setState(EditingSnapshot state) {
        text.replace(0, text.length(), state.text);
        selectionStart = state.selectionStart;
        selectionEnd = state.selectionEnd;
        composingStart = state.composingStart;
        composingEnd = state.composingEnd;
    }

    public void addListener(Object listener) {
        listeners.add(listener);
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }
}
