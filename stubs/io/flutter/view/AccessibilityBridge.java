// Stand-in for the Flutter embedding's AccessibilityBridge (the Flutter embedding is a host that no
// registry serves).
package io.flutter.view;

import android.view.accessibility.AccessibilityManager;

import unnamed.AccessibilityBridgeListener;
import unnamed.ViewChangeListener;
import unnamed.ValueHolder;

/**
 * Follows the system's accessibility state for the engine's view: it registers the app's
 * AccessibilityBridgeListener on the AccessibilityManager. b holds the engine (content), s the
 * view's listener, t whether touch exploration reached the framework, u whether the bridge is gone.
 */
public class AccessibilityBridge {
    public final ValueHolder b;
    public final AccessibilityManager c;
    public final ViewChangeListener s;
    public boolean t;
    public boolean u;
    public final AccessibilityBridgeListener listener;
    public int lastFlags = -1;

    public AccessibilityBridge(ValueHolder engine, AccessibilityManager manager, ViewChangeListener viewListener) {
        this.b = engine;
        this.c = manager;
        this.s = viewListener;
        this.listener = new AccessibilityBridgeListener(this);
        manager.addAccessibilityStateChangeListener(listener);
        listener.onAccessibilityStateChanged(manager.isEnabled());
    }

    /** Sends the framework the accessibility feature flags (the touch-exploration bit here). */
    public void l(int feature, boolean enabled) {
        lastFlags = enabled ? feature : 0;
    }

    public void release() {
        u = true;
        c.removeAccessibilityStateChangeListener(listener);
    }
}
