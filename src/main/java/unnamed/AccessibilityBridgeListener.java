/*
 * Responds to Android accessibility being switched on or off by switching semantics in the
 * engine's FlutterJNI on or off. It then updates whether the view attached to the bridge skips
 * drawing. Every step is skipped once the bridge is released.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.AccessibilityBridge;

public final class AccessibilityBridgeListener implements AccessibilityManager.AccessibilityStateChangeListener {
    public final AccessibilityBridge bridge;

    public AccessibilityBridgeListener(AccessibilityBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onAccessibilityStateChanged(boolean enabled) {
        AccessibilityBridge bridge = this.bridge;
        // The engine holder keeps the FlutterJNI object in its content field, and each use below
        // casts it.
        ValueHolder valueHolder = bridge.engine;
        // Nothing at all happens while bridge.released is set.
        if (!bridge.released) {
            if (enabled) {
                ((FlutterJNI) valueHolder.content).setSemanticsEnabled(true);
            } else {
                // On disable, bridge.accessibleNavigation is cleared and
                // bridge.setAccessibilityFeature(1, false) runs before semantics are switched off.
                if (bridge.accessibleNavigation) {
                    bridge.accessibleNavigation = false;
                    bridge.setAccessibilityFeature(1, false);
                }
                ((FlutterJNI) valueHolder.content).setSemanticsEnabled(false);
            }
            // The view update follows both branches above. It is skipped only when the bridge has
            // no view listener.
            ViewChangeListener listener = bridge.viewListener;
            if (listener != null) {
                boolean isTouchExplorationEnabled = bridge.accessibilityManager.isTouchExplorationEnabled();
                AccessibilityView view = (AccessibilityView) listener.view;
                // With software rendering the view always draws. Otherwise it skips drawing only
                // when accessibility and touch exploration are both off: for example, enabled
                // false and touch exploration true gives setWillNotDraw(false).
                if (view.renderer.delegate.jni.getIsSoftwareRenderingEnabled()) {
                    view.setWillNotDraw(false);
                } else {
                    view.setWillNotDraw(!(enabled || isTouchExplorationEnabled));
                }
            }
        }
    }
}
