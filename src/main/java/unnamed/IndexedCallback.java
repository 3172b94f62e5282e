/*
 * Dispatches on kind; kind 0 casts target to ChannelSupport and value to Uri, so a mismatched type
 * fails with ClassCastException.
 */
package unnamed;

import android.net.Uri;

/** Callbacks chosen by kind: 0 hands a picked document to its ChannelSupport. */
public final class IndexedCallback {
    public final int kind;
    public final Object target;

    public IndexedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                ((ChannelSupport) this.target).onDocumentPicked((Uri) value);
                return;
            default:
                // Any other kind throws IllegalStateException rather than silently dropping the
                // value.
                throw new IllegalStateException("No result callback of kind " + this.kind);
        }
    }
}
