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
    public final void onAccessibilityStateChanged(boolean z) {
        AccessibilityBridge bridge = this.bridge;
        ValueHolder valueHolder = bridge.b;
        // Nothing at all happens while bridge.u is set.
        if (!bridge.u) {
            if (z) {
                ((FlutterJNI) valueHolder.content).setSemanticsEnabled(true);
            } else {
                // On disable, bridge.t is cleared and bridge.l(1, false) runs before semantics are
                // switched off.
                if (bridge.t) {
                    bridge.t = false;
                    bridge.l(1, false);
                }
                ((FlutterJNI) valueHolder.content).setSemanticsEnabled(false);
            }
            ViewChangeListener listener = bridge.s;
            if (listener != null) {
                boolean isTouchExplorationEnabled = bridge.c.isTouchExplorationEnabled();
                AccessibilityView view = (AccessibilityView) listener.view;
                // Software rendering always keeps drawing. Otherwise drawing is skipped only when
                // both accessibility and touch exploration are off.
                if (view.renderer.delegate.jni.getIsSoftwareRenderingEnabled()) {
                    view.setWillNotDraw(false);
                } else {
                    view.setWillNotDraw((z || isTouchExplorationEnabled) ? false : true);
                }
            }
        }
    }
}
