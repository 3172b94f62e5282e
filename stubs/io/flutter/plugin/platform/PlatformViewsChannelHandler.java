// Stand-in for the Flutter embedding's platform-views channel handler of PlatformViewsController (the
// Flutter embedding is a host that no registry serves).
package io.flutter.plugin.platform;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterJNI;
import unnamed.PlatformViewInstance;
import unnamed.ResizeReply;
import unnamed.ResizeRequest;
import unnamed.TouchEvent;
import unnamed.ViewCreationRequest;
import unnamed.ViewHost;

/** engine: the engine and its views; creator: texture and hybrid creation; views: the view host. */
public class PlatformViewsChannelHandler {
    public static final class Engine {
        public final FlutterJNI jni;
        public final ViewHost host;

        Engine(FlutterJNI jni, ViewHost host) {
            this.jni = jni;
            this.host = host;
        }

        public PlatformViewInstance getPlatformView(int id) {
            return host.views.get(id);
        }
    }

    public static final class Creator {
        public final PlatformViewsController controller;

        Creator(PlatformViewsController hybrid) {
            this.controller = hybrid;
        }

        /** Creates a texture-layer view; its texture id is the view id. */
        public long createForTextureLayer(ViewCreationRequest request) {
            PlatformViewsController.validateDirection(request);
            // Here the returned texture id is just the view id, whereas Flutter's controller
            // registers a new texture and returns that texture's id.
            return controller.createView(request, true);
        }

        public void dispose(int id) {
            controller.dispose(id);
        }
    }

    public static final class Views {
        public final Object host;

        Views(ViewHost host) {
            this.host = host;
        }

        public void dispose(int id) {
            ((ViewHost) this.host).dispose(id);
        }
    }

    public final Engine engine;
    public final Creator creator;
    public final Views views;
    public final ViewHost host;
    public final Map<Long, Integer> rejectedGestures = new HashMap<>();

    public PlatformViewsChannelHandler(FlutterJNI jni, ViewHost host) {
        this.host = host;
        this.engine = new Engine(jni, host);
        this.creator = new Creator(new PlatformViewsController(host));
        this.views = new Views(host);
    }

    private View view(int id) {
        PlatformViewInstance instance = host.views.get(id);
        if (instance == null) {
            throw new IllegalStateException("No platform view with id: " + id);
        }
        return instance.getView();
    }

    private int px(double logical) {
        return (int) Math.round(logical * host.context.getResources().getDisplayMetrics().density);
    }

    /** Moves the view to top, left (logical pixels). */
    public void offset(int id, double top, double left) {
        View view = view(id);
        view.setTranslationX(px(left));
        view.setTranslationY(px(top));
    }

    public void resize(ResizeRequest request, ResizeReply reply) {
        View view = view(request.id);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(0, 0);
        }
        params.width = px(request.width);
        params.height = px(request.height);
        view.setLayoutParams(params);
        view.measure(View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, params.width, params.height);
        float density = host.context.getResources().getDisplayMetrics().density;
        reply.run(view.getWidth() / density, view.getHeight() / density);
    }

    public void clearFocus(int id) {
        view(id).clearFocus();
    }

    /** The first pointer's logical position becomes a MotionEvent for the view. */
    public void onTouch(TouchEvent event) {
        View view = view(event.viewId);
        // Only the first pointer is used here; Flutter's handler builds the MotionEvent from every
        // pointer in the event.
        List<?> coords = (List<?>) ((List<?>) event.pointerCoords).get(0);
        float x = px(((Number) coords.get(7)).doubleValue());
        float y = px(((Number) coords.get(8)).doubleValue());
        MotionEvent motion = MotionEvent.obtain(event.downTime.longValue(), event.eventTime.longValue(), event.action,
                x, y, event.metaState);
        view.dispatchTouchEvent(motion);
        motion.recycle();
    }

    public void rejectGesture(long gestureId, int id) {
        view(id);
        rejectedGestures.put(gestureId, id);
    }

    public void setDirection(int id, int direction) {
        view(id).setLayoutDirection(direction);
    }
}
