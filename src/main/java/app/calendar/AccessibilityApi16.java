/*
 * Builds the platform delegate that serves an Api16Callback on API 16 and later, and makes the two
 * API 16 delegate calls on a delegate held as Object. The delegate subclasses CallbackDelegate, so
 * the API 14 calls reach the same callback as well.
 */
package app.calendar;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * Calls of the platform's View.AccessibilityDelegate added in API 16: node providers and actions,
 * on a delegate that hands on the API 14 calls as well.
 */
class AccessibilityApi16 {

    static Object createAccessibilityDelegate(final Api16Callback callback) {
        return new AccessibilityIcs.CallbackDelegate(callback) {
            @Override
            public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
                NodeProvider provider = callback.getAccessibilityNodeProvider(host);
                // A null NodeProvider gives null, meaning the host exposes no virtual view tree;
                // otherwise the Object that getProvider returns must be a platform
                // AccessibilityNodeProvider, or the cast throws.
                return provider == null ? null : (AccessibilityNodeProvider) provider.getProvider();
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                return callback.performAccessibilityAction(host, action, args);
            }
        };
    }

    static Object getNodeProvider(Object delegate, View host) {
        return ((View.AccessibilityDelegate) delegate).getAccessibilityNodeProvider(host);
    }

    static boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args) {
        return ((View.AccessibilityDelegate) delegate).performAccessibilityAction(host, action, args);
    }
}
