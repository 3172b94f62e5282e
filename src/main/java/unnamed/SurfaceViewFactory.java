package unnamed;

import android.content.Context;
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
        frameLayout.setBackgroundColor(-16777216);
        TextureEntry entry = null;
        Map params = args instanceof Map ? (Map) args : null;
        Object textureIdObj = params != null ? params.get("textureId") : null;
        if (textureIdObj instanceof Integer) {
            textureId = Long.valueOf((long) ((Integer) textureIdObj).intValue());
        } else if (textureIdObj instanceof Long) {
            textureId = (Long) textureIdObj;
        } else {
            textureId = null;
        }
        if (textureId != null) {
            PluginHandler registry = this.textureRegistry;
            long id = textureId.longValue();
            TextureEntry candidate = (TextureEntry) ((LinkedHashMap) registry.target).get(Long.valueOf(id));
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
        cover.setBackgroundColor(-16777216);
        frameLayout.addView(surfaceView, new android.widget.FrameLayout.LayoutParams(-1, -1));
        frameLayout.addView(cover, new android.widget.FrameLayout.LayoutParams(-1, -1));
        entry.firstCoverAction = new CoverViewAction(cover, 0);
        entry.secondCoverAction = new CoverViewAction(cover, 1);
        SurfaceHolderCallback callback = new SurfaceHolderCallback(entry, viewId);
        surfaceView.getHolder().addCallback(callback);
        return new TexturePlatformView(frameLayout, surfaceView, callback, entry, viewId);
    }
}
