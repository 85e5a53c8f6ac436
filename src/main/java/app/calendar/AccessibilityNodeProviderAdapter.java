/*
 * Forwards each call of the platform AccessibilityNodeProvider to a BridgeFactory.Bridge and casts
 * the results back to framework types. The bridge returns its values untyped, so it must produce
 * AccessibilityNodeInfo objects, or lists of them. Any other type makes these casts throw
 * ClassCastException.
 */
package app.calendar;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * Provides an adapter interface for returning custom accessibility nodes.
 */
final class AccessibilityNodeProviderAdapter extends android.view.accessibility.AccessibilityNodeProvider {
	final BridgeFactory.Bridge delegate;

	AccessibilityNodeProviderAdapter(BridgeFactory.Bridge delegate) {
		this.delegate = delegate;
	}

	@Override
	public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
		return (AccessibilityNodeInfo) delegate.createAccessibilityNodeInfo(virtualViewId);
	}

	@Override
	public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String searched, int virtualViewId) {
		// The double cast through the raw List type does not check the elements, so a wrong
		// element type only fails later, when a caller reads it.
		return (List<AccessibilityNodeInfo>) (List) delegate.findAccessibilityNodeInfosByText(searched, virtualViewId);
	}

	@Override
	public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
		return delegate.performAction(virtualViewId, action, arguments);
	}
}
