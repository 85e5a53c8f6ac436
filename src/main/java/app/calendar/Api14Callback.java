/*
 * Adapts AccessibilityIcs callbacks onto an AccessibilityBridge: every callback hands its
 * arguments unchanged to the delegate and returns the delegate's result where one is expected. The
 * only conversion is for node info, which arrives as a plain Object and is wrapped before
 * delegation. The bridge handler is kept alongside the delegate.
 */
package app.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class Api14Callback implements AccessibilityIcs.AccessibilityCallbacks {
    final AccessibilityBridge.IceCreamBridge handler;
    final AccessibilityBridge delegate;

    Api14Callback(AccessibilityBridge.IceCreamBridge handler, AccessibilityBridge delegate) {
        this.handler = handler;
        this.delegate = delegate;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return this.delegate.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        this.delegate.sendAccessibilityEventUnchecked(host, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, Object info) {
        // The untyped info object is wrapped in a new AccessibilityInfo on every call, so the
        // delegate always receives the typed form.
        this.delegate.onInitializeAccessibilityNodeInfo(host, new AccessibilityInfo(info));
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        this.delegate.onInitializeAccessibilityEvent(host, event);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return this.delegate.onRequestSendAccessibilityEvent(host, child, event);
    }

    @Override
    public void sendAccessibilityEventType(View host, int eventType) {
        this.delegate.sendAccessibilityEventType(host, eventType);
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        this.delegate.onPopulateAccessibilityEvent(host, event);
    }
}
