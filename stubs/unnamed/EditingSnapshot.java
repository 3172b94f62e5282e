// Stand-in for the Flutter embedding's TextInputChannel.TextEditState (the Flutter embedding is a
// host that no registry serves).
package unnamed;

/** Text with its selection and composing region. */
public final class EditingSnapshot {
    public final String text;
    public final int selectionStart;
    public final int selectionEnd;
    public final int composingStart;
    public final int composingEnd;

    public EditingSnapshot(String text, int selectionStart, int selectionEnd, int composingStart, int composingEnd) {
        this.text = text;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
        this.composingStart = composingStart;
        this.composingEnd = composingEnd;
    }

    public static EditingSnapshot fromMap(java.util.Map<?, ?> state) {
        return new EditingSnapshot((String) state.get("text"), number(state, "selectionBase"),
                number(state, "selectionExtent"), number(state, "composingBase"), number(state, "composingExtent"));
    }

    private static int number(java.util.Map<?, ?> state, String key) {
        Object value = state.get(key);
        // A missing key gives -1 here, while Flutter's TextEditState.fromJson reads its values
        // with JSONObject.getInt, which throws on a missing key.
        return value == null ? -1 : ((Number) value).intValue();
    }
}
