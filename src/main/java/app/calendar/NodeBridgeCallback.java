/*
 * The four calls a platform node provider forwards, all keyed by a virtual view id except
 * findFocus, which takes a focus type.
 */
package app.calendar;

import android.os.Bundle;

import java.util.List;

/**
 * The calls a platform node provider makes on its bridge, with node infos as Object.
 */
interface NodeBridgeCallback {
    boolean performAction(int virtualViewId, int action, Bundle arguments);

    List<Object> findAccessibilityNodeInfosByText(String text, int virtualViewId);

    Object createAccessibilityNodeInfo(int virtualViewId);

    Object findFocus(int focus);
}
