/*
 * An immutable pair of the Context and the CodecSelector a video renderer is built from, both
 * fixed at construction.
 */
package unnamed;

import android.content.Context;

/** What a video renderer is built with. */
public final class RendererParams {
    public final Context context;
    public final CodecSelector codecSelector;

    public RendererParams(Context context, CodecSelector codecSelector) {
        this.context = context;
        this.codecSelector = codecSelector;
    }
}
