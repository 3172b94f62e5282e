/*
 * Creates embedded views for a textureId passed in the creation arguments. It looks up the
 * matching texture entry in the handler's map, binds that entry to this view id, and returns a
 * black FrameLayout holding a SurfaceView under a black cover view. Two actions on that cover are
 * stored on the entry. Without a usable entry it returns a placeholder over an empty black layout.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SurfaceViewFactory extends PlatformViewFactory {
    public PluginHandler textureRegistry;

    @Override
    public final EmbeddedView create(Context context, int viewId, Object args) {
        Long textureId;
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.BLACK);
        TextureEntry entry = null;
        // Arguments that are not a map, or that lack a textureId, lead to the placeholder.
        Map params = args instanceof Map ? (Map) args : null;
        Object textureIdObj = params != null ? params.get("textureId") : null;
        // Integer and Long ids are both normalized to Long, the map's key type; any other type
        // counts as absent.
        if (textureIdObj instanceof Integer) {
            textureId = Long.valueOf(((Integer) textureIdObj).intValue());
        } else if (textureIdObj instanceof Long) {
            textureId = (Long) textureIdObj;
        } else {
            textureId = null;
        }
        if (textureId != null) {
            TextureEntry candidate = (TextureEntry) ((LinkedHashMap) this.textureRegistry.target).get(textureId);
            // Bind the texture only if it is still live and not yet taken by another view.
            if (candidate != null && !candidate.released && candidate.viewId == null) {
                candidate.viewId = Integer.valueOf(viewId);
                entry = candidate;
            }
        }
        if (entry == null) {
            return new PlaceholderPlatformView(frameLayout, 0);
        }
        SurfaceView surfaceView = new SurfaceView(context);
        View cover = new View(context);
        cover.setBackgroundColor(Color.BLACK);
        frameLayout.addView(surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Two CoverViewAction variants, 0 and 1, for the same cover are kept on the entry.
        entry.firstCoverAction = new CoverViewAction(cover, 0);
        entry.secondCoverAction = new CoverViewAction(cover, 1);
        // The callback is bound to the claimed entry and view id, so surface events on this view
        // reach that entry.
        SurfaceHolderCallback callback = new SurfaceHolderCallback(entry, viewId);
        surfaceView.getHolder().addCallback(callback);
        return new TexturePlatformView(frameLayout, surfaceView, callback, entry, viewId);
    }
}
