/*
 * Builds platform views from creation arguments naming a player, surface, generation and session.
 * A view is bound only when the four values pass validation and the bridge's matching
 * SurfaceController is started, unreleased and not yet bound. In that case, create binds a new
 * SurfaceSession to the controller and returns a secure SurfaceView under a black overlay, with
 * layout, state, frame and surface-holder callbacks wired. Otherwise it returns a placeholder
 * view. resizeSurface fits the surface to the video's aspect ratio.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.Objects;

public final class SurfaceViewFactory2 extends PlatformViewFactory {
   public PlayerBridge playerBridge;

   // Fits the surface into the container while keeping the video's display aspect ratio.
   public static final void resizeSurface(FrameLayout container, final SurfaceSession binding, final SurfaceView surface) {
      // Does nothing until the container has been laid out with a non-zero size.
      if (container.getWidth() > 0 && container.getHeight() > 0) {
         final VideoSize videoSize = binding.bridge.videoSize;
         // Aspect is numerator times pixelAspectRatio over denominator. Without a video size it is
         // NaN, which fails the finite test below and leaves the surface at container size.
         final double displayAspect = videoSize != null ? videoSize.displayAspect.numerator * videoSize.pixelAspectRatio / videoSize.displayAspect.denominator : Double.NaN;
         final int width = container.getWidth();
         final int height = container.getHeight();
         LayoutSize dimensions;
         if (Math.abs(displayAspect) <= Double.MAX_VALUE && !(displayAspect <= 0.0D) && width > 0 && height > 0) {
            final double ratio = (double)width / (double)height;
            // Example: a 1000x500 container (ratio 2.0) with aspect 1.5 gets a 750x500 surface,
            // and a 500x1000 container gets 500x333. Each computed side is clamped between 1 and
            // the container side.
            if (ratio > displayAspect) {
               dimensions = new LayoutSize(TimeUtil.clamp((int)Math.rint((double)height * displayAspect), 1, width), height);
            } else {
               dimensions = new LayoutSize(width, TimeUtil.clamp((int)Math.rint((double)width / displayAspect), 1, height));
            }
         } else {
            dimensions = new LayoutSize(width, height);
         }

         final int layoutWidth = ((Number)dimensions.width).intValue();
         final int layoutHeight = ((Number)dimensions.height).intValue();
         surface.setLayoutParams(new FrameLayout.LayoutParams(layoutWidth, layoutHeight, Gravity.CENTER));
      }

   }

   public static final Long getLongValue(final String key, final Map args) {
      final Object arg = args.get(key);
      // Integer values are widened to long. Anything else, including a missing key, gives null.
      if (arg instanceof Integer) {
         return ((long)((Number)(arg)).intValue());
      } else {
         return arg instanceof Long ? ((Long)arg) : null;
      }
   }

   @Override
   public final PlatformViewInstance create(Context context, final int viewId, Object args) {
      Objects.requireNonNull(context);
      FrameLayout container = new FrameLayout(context);
      container.setBackgroundColor(Color.BLACK);
      Map params;
      if (args instanceof Map) {
         params = (Map)args;
      } else {
         params = null;
      }

      DrmConfig config;
      if (params != null) {
         Long value = getLongValue("playerId", params);
         if (value != null) {
            final long playerId = value.longValue();
            value = getLongValue("surfaceId", params);
            if (value != null) {
               final long surfaceId = value.longValue();
               value = getLongValue("generation", params);
               if (value != null) {
                  final long generation = value.longValue();
                  Object sessionValue = params.get("sessionId");
                  String sessionId;
                  if (sessionValue instanceof String) {
                     sessionId = (String)sessionValue;
                  } else {
                     sessionId = null;
                  }

                  // All three ids must be non-negative and sessionId must be 1 to 256 characters
                  // long. Any failed check leaves config null and yields the placeholder view.
                  if (sessionId != null && playerId >= 0L && surfaceId >= 0L && generation >= 0L && sessionId.length() != 0 && sessionId.length() <= 256) {
                     config = new DrmConfig(playerId, surfaceId, generation, sessionId);
                  } else {
                     config = null;
                  }
               } else {
                  config = null;
               }
            } else {
               config = null;
            }
         } else {
            config = null;
         }
      } else {
         config = null;
      }

      SurfaceSession binding = null;
      if (config != null) {
         PlayerBridge bridge = this.playerBridge;
         Objects.requireNonNull(bridge);
         bridge.threadChecker.call();
         final SurfaceController controller = bridge.controllers.get(config);
         // Requiring session to be null lets each controller bind to at most one view, and
         // assigning session below claims it.
         if (controller != null && controller.started && !controller.released && controller.session == null && viewId >= 0) {
            binding = new SurfaceSession(bridge, controller, viewId);
            controller.session = binding;
         }
      }

      if (binding == null) {
         return new PlaceholderPlatformView(container, 1);
      } else {
         final SurfaceView surface = new SurfaceView(context);
         // A secure surface keeps its content out of screenshots and non-secure displays.
         surface.setSecure(true);
         View overlay = new View(context);
         overlay.setBackgroundColor(Color.BLACK);
         container.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
         // Because it is added after the surface, the overlay is drawn on top of it.
         container.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
         SurfaceLayoutListener listener = new SurfaceLayoutListener(container, binding, surface);
         container.addOnLayoutChangeListener(listener);
         binding.stateListener = new BindingCallback(container, binding, surface);
         binding.frameListener = new TextureFrameListener(overlay, 2);
         binding.overlayHandle = new OverlayHandle(9, overlay);
         SurfaceHolderCallback holderCallback = new SurfaceHolderCallback(1, binding);
         surface.getHolder().addCallback(holderCallback);
         return new SurfacePlatformView(container, listener, surface, holderCallback, binding);
      }
   }
}
