package app.calendar;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts provider calls to the bridge interface, unwrapping each node info result before it is
 * returned.
 */
class ServiceCallbackBridge implements NodeBridgeCallback {
    final NodeProviderImpl callback;
    final NodeProvider provider;

    ServiceCallbackBridge(NodeProviderImpl c, NodeProvider mediaBrowserServiceImpl) {
        this.callback = c;
        this.provider = mediaBrowserServiceImpl;
    }

    @Override
    public boolean dispatchCommand(int item, int command, Bundle extras) {
        return this.provider.performAction(item, command, extras);
    }

    @Override
    public List<Object> loadChildren(String parentId, int mediaBrowserResultReceiver) {
        // Results keep the provider's order, and an empty provider list gives an empty result.
        List<AccessibilityInfo> list = this.provider.findItemsByText(parentId, mediaBrowserResultReceiver);
        List<Object> results = new ArrayList<>();
        for (AccessibilityInfo mediaInfo : list) {
            results.add(mediaInfo.getInfo());
        }
        return results;
    }

    @Override
    public Object itemById(int id) {
        // A null node info from the provider is returned as null instead of being unwrapped.
        AccessibilityInfo info = this.provider.createItem(id);
        return info == null ? null : info.getInfo();
    }

    @Override
    public Object itemByIndex(int position) {
        AccessibilityInfo info = this.provider.findFocusedItem(position);
        return info == null ? null : info.getInfo();
    }
}
