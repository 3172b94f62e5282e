// Stand-in for the Flutter embedding's AccessibilityBridge (the Flutter embedding is a host that no
// registry serves).
package io.flutter.view;

import android.view.accessibility.AccessibilityManager;

import unnamed.AccessibilityBridgeListener;
import unnamed.ViewChangeListener;
import unnamed.ValueHolder;

/**
 * Follows the system's accessibility state for the engine's view: it registers the app's
 * AccessibilityBridgeListener on the AccessibilityManager. engine holds the engine (content),
 * viewListener is the view's listener, accessibleNavigation whether touch exploration reached the
 * framework, released whether the bridge is gone.
 */
public class AccessibilityBridge {
    public final ValueHolder engine;
    public final AccessibilityManager accessibilityManager;
    public final ViewChangeListener viewListener;
    public boolean accessibleNavigation;
    public boolean released;
    public final AccessibilityBridgeListener listener;
    public int lastFlags = -1;

    public AccessibilityBridge(ValueHolder engine, AccessibilityManager manager, ViewChangeListener viewListener) {
        this.engine = engine;
        this.accessibilityManager = manager;
        this.viewListener = viewListener;
        this.listener = new AccessibilityBridgeListener(this);
        manager.addAccessibilityStateChangeListener(listener);
        listener.onAccessibilityStateChanged(manager.isEnabled());
    }

    /** Sends the framework the accessibility feature flags (the touch-exploration bit here). */
    public void setAccessibilityFeature(int feature, boolean enabled) {
        // Here each call replaces the flags: enabling keeps only this feature and disabling clears
        // all, while Flutter's bridge sets or clears just that bit in its kept flags.
        lastFlags = enabled ? feature : 0;
    }

    public void release() {
        released = true;
        accessibilityManager.removeAccessibilityStateChangeListener(listener);
    }
}
