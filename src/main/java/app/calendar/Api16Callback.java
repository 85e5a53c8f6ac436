package app.calendar;

import android.os.Bundle;
import android.view.View;

/**
 * The bridge side of a platform delegate made by AccessibilityApi16.createAccessibilityDelegate.
 */
interface Api16Callback {
    /**
     * The platform node provider (android.view.accessibility.AccessibilityNodeProvider), or null.
     */
    Object getAccessibilityNodeProvider(View host);

    boolean performAccessibilityAction(View host, int action, Bundle arguments);
}
