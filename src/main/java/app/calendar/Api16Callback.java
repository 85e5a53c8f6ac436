/*
 * Adds the two API 16 answers to Api14Callback; AccessibilityApi16's delegate asks for them and
 * unwraps the returned provider.
 */
package app.calendar;

import android.os.Bundle;
import android.view.View;

/**
 * The bridge side of a platform delegate made by AccessibilityApi16.createAccessibilityDelegate:
 * the API 14 calls, handed to the bridge as Api14Callback does, and node providers and actions.
 */
abstract class Api16Callback extends Api14Callback {
    /**
     * Both arguments go unchanged to Api14Callback.
     */
    Api16Callback(AccessibilityBridge.IceCreamBridge handler, AccessibilityBridge delegate) {
        super(handler, delegate);
    }

    /**
     * The node provider, or null.
     */
    abstract NodeProvider getAccessibilityNodeProvider(View host);

    /**
     * Its result is what the platform delegate returns for the action.
     */
    abstract boolean performAccessibilityAction(View host, int action, Bundle arguments);
}
