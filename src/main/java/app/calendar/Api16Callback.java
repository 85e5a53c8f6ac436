package app.calendar;

import android.os.Bundle;
import android.view.View;

/**
 * The bridge side of a platform delegate made by AccessibilityApi16.createAccessibilityDelegate.
 */
interface Api16Callback {
    /**
     * The node provider, or null.
     */
    NodeProvider getAccessibilityNodeProvider(View host);

    boolean performAccessibilityAction(View host, int action, Bundle arguments);
}
