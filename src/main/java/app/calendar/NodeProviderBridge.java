/*
 * Implements NodeBridgeCallback on top of a NodeProvider. Each call goes to the provider, and the
 * AccessibilityInfo wrappers it returns are turned back into plain node-info Objects with getInfo,
 * so the platform side never sees the wrapper type.
 */
package app.calendar;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts provider calls to the bridge interface, unwrapping each node info result before it is
 * returned.
 */
class NodeProviderBridge implements NodeBridgeCallback {
    final NodeProviderImpl callback;
    final NodeProvider provider;

    NodeProviderBridge(NodeProviderImpl callback, NodeProvider provider) {
        this.callback = callback;
        this.provider = provider;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // Passes straight through, with no wrapping on either side.
        return this.provider.performAction(virtualViewId, action, arguments);
    }

    @Override
    public List<Object> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        // Results keep the provider's order, and an empty provider list gives an empty result.
        List<AccessibilityInfo> list = this.provider.findItemsByText(text, virtualViewId);
        List<Object> results = new ArrayList<>();
        for (AccessibilityInfo info : list) {
            results.add(info.getInfo());
        }
        return results;
    }

    @Override
    public Object createAccessibilityNodeInfo(int virtualViewId) {
        // A null node info from the provider is returned as null instead of being unwrapped.
        AccessibilityInfo info = this.provider.createItem(virtualViewId);
        return info == null ? null : info.getInfo();
    }

    @Override
    public Object findFocus(int focus) {
        // As with createAccessibilityNodeInfo, no focused node gives null.
        AccessibilityInfo info = this.provider.findFocusedItem(focus);
        return info == null ? null : info.getInfo();
    }
}
