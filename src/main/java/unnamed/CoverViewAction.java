/*
 * A Runnable that shows or hides a cover view.
 */
package unnamed;

import android.view.View;

/** Kind 0 uncovers the video (its first frame is drawn); kind 1 covers it again. */
public final class CoverViewAction implements Runnable {
    public final View cover;
    public final int kind;

    public CoverViewAction(View cover, int kind) {
        this.cover = cover;
        this.kind = kind;
    }

    @Override
    public void run() {
        // INVISIBLE keeps the cover's layout space, so nothing shifts around it; any kind other
        // than 0 shows the cover.
        cover.setVisibility(kind == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
