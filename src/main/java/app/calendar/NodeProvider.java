/*
 * Forwards each call to a platform AccessibilityNodeProvider that is held as Object and cast on
 * every call. Node infos that come back are wrapped in AccessibilityInfo, and NodeProviderBridge
 * later unwraps them.
 */
package app.calendar;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a platform accessibility node provider and hands each call on to it, wrapping the node
 * infos it returns.
 */
class NodeProvider {
    /**
     * Must be an AccessibilityNodeProvider, or every forwarding method fails with
     * ClassCastException.
     */
    private final Object provider;

    NodeProvider(Object provider) {
        this.provider = provider;
    }

    Object getProvider() {
        return this.provider;
    }

    boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return ((AccessibilityNodeProvider) this.provider).performAction(virtualViewId, action, arguments);
    }

    List<AccessibilityInfo> findItemsByText(String text, int virtualViewId) {
        List<AccessibilityInfo> items = new ArrayList<>();
        List<AccessibilityNodeInfo> infos = ((AccessibilityNodeProvider) this.provider).findAccessibilityNodeInfosByText(text, virtualViewId);
        // A null list from the provider gives an empty list, never null, so callers can iterate
        // without checking.
        if (infos != null) {
            for (AccessibilityNodeInfo info : infos) {
                items.add(new AccessibilityInfo(info));
            }
        }
        return items;
    }

    AccessibilityInfo createItem(int virtualViewId) {
        AccessibilityNodeInfo info = ((AccessibilityNodeProvider) this.provider).createAccessibilityNodeInfo(virtualViewId);
        // A null node info stays null instead of being wrapped, so callers must check for it.
        return info == null ? null : new AccessibilityInfo(info);
    }

    AccessibilityInfo findFocusedItem(int focus) {
        AccessibilityNodeInfo info = ((AccessibilityNodeProvider) this.provider).findFocus(focus);
        return info == null ? null : new AccessibilityInfo(info);
    }
}
