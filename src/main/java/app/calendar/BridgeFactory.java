/*
 * Wraps a Bridge in an AccessibilityNodeProviderAdapter and returns it as an Object, so callers
 * only implement the three Bridge methods.
 */
package app.calendar;

import android.os.Bundle;

import java.util.List;

class BridgeFactory {
    public static Object create(Bridge bridge) {
        return new AccessibilityNodeProviderAdapter(bridge);
    }

    interface Bridge {
        Object createAccessibilityNodeInfo(int virtualViewId);
        List<Object> findAccessibilityNodeInfosByText(String text, int virtualViewId);
        boolean performAction(int virtualViewId, int action, Bundle arguments);
    }
}
