/*
 * Routes a view's accessibility callbacks through one implementation chosen by API level when the
 * class loads. The static block picks JellyBeanBridge, IceCreamBridge or DefaultBridge and asks it
 * for a shared default delegate. Each instance then gets its own platform delegate from
 * createDelegate, and that delegate's callbacks call this bridge's public methods. Those methods
 * pass the call back to the implementation along with the shared default delegate, so the
 * platform's standard handling runs unless a subclass overrides a method. Below API 14 every
 * method is a no-op or returns a constant, and the per-instance delegate is null.
 */
package app.calendar;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityBridge {
    /**
     * Set once in the static block; every instance and method shares it.
     */
    private static AccessibilityImpl impl;
    /**
     * Created by impl only after impl is chosen, and null on the DefaultBridge path. It is the
     * first argument of every forwarding call, so the platform's default handling does the actual
     * work.
     */
    private static final Object sDefaultDelegate;
    /**
     * This instance initializer runs after the static block, so impl is already set. It holds the
     * delegate whose callbacks route back to this instance, or null below API 14.
     */
    final Object bridge = impl.createDelegate(this);

    /**
     * Fallback for API levels below 14: each callback does nothing, and the methods that return a
     * value give fixed answers.
     */
    static class DefaultBridge implements AccessibilityImpl {
        @Override
        public boolean dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            return false;
        }

        @Override
        public void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event) {
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(
                Object delegate, View host, AccessibilityInfo info) {
        }

        public void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        }

        public boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
            // Returning true lets the event go on being sent even though no platform delegate
            // exists.
            return true;
        }

        public void sendAccessibilityEventType(Object delegate, View view, int i) {
        }

        public void onPopulateAccessibilityEvent(Object obj, View view, AccessibilityEvent accessibilityEvent) {
        }

        public Object createDefaultDelegate() {
            return null;
        }

        public Object createDelegate(AccessibilityBridge accessibilityBridge) {
            return null;
        }

        public NodeProvider getNodeProvider(Object obj, View view) {
            return null;
        }

        public boolean performAccessibilityAction(Object delegate, View host, int action, Bundle bundle) {
            return false;
        }
    }

    /**
     * API 14 and 15 path: each method forwards to AccessibilityIcs with the delegate it is given.
     * JellyBeanBridge inherits all of these.
     */
    static class IceCreamBridge extends DefaultBridge {
        @Override
        public boolean dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            return AccessibilityIcs.dispatchPopulateAccessibilityEvent(delegate, host, event);
        }

        @Override
        public void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event) {
            AccessibilityIcs.sendAccessibilityEventUnchecked(delegate, host, event);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(Object delegate, View host, AccessibilityInfo info) {
            // The platform call takes the raw node info, so the AccessibilityInfo wrapper is
            // unwrapped here. The callback in createDelegate wraps it again on the way in.
            AccessibilityIcs.onInitializeAccessibilityNodeInfo(delegate, host, info.getInfo());
        }

        public void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            AccessibilityIcs.onInitializeAccessibilityEvent(delegate, host, event);
        }

        public boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
            return AccessibilityIcs.onRequestSendAccessibilityEvent(delegate, viewGroup, view, accessibilityEvent);
        }

        public void sendAccessibilityEventType(Object delegate, View view, int i) {
            AccessibilityIcs.sendAccessibilityEventType(delegate, view, i);
        }

        public void onPopulateAccessibilityEvent(Object obj, View view, AccessibilityEvent accessibilityEvent) {
            AccessibilityIcs.onPopulateAccessibilityEvent(obj, view, accessibilityEvent);
        }

        public Object createDefaultDelegate() {
            return AccessibilityIcs.createDefaultDelegate();
        }

        /**
         * Each callback goes to the given bridge's public method rather than straight to
         * AccessibilityIcs, so overrides in a bridge subclass run before the default delegate.
         */
        public Object createDelegate(final AccessibilityBridge accessibilityBridge) {
            // Forwards platform delegate callbacks to the bridge
            return AccessibilityIcs.createAccessibilityDelegate(
                    new Api14Callback(this, accessibilityBridge) {
                        @Override
                        public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                            return accessibilityBridge.dispatchPopulateAccessibilityEvent(host, event);
                        }

                        @Override
                        public void onPopulateAccessibilityEvent(View obj, AccessibilityEvent accessibilityEvent) {
                            accessibilityBridge.onPopulateAccessibilityEvent(obj, accessibilityEvent);
                        }

                        @Override
                        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                            accessibilityBridge.onInitializeAccessibilityEvent(host, event);
                        }

                        @Override
                        public void onInitializeAccessibilityNodeInfo(View host, Object info) {
                            // Wraps the raw platform node info so bridge code only ever handles
                            // AccessibilityInfo.
                            accessibilityBridge.onInitializeAccessibilityNodeInfo(host, new AccessibilityInfo(info));
                        }

                        @Override
                        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                            return accessibilityBridge.onRequestSendAccessibilityEvent(host, child, event);
                        }

                        @Override
                        public void sendAccessibilityEventType(View host, int eventType) {
                            accessibilityBridge.sendAccessibilityEventType(host, eventType);
                        }

                        @Override
                        public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                            accessibilityBridge.sendAccessibilityEventUnchecked(host, event);
                        }
                    });
        }
    }

    /**
     * API 16 and up: keeps the API 14 forwarding and adds node providers and accessibility actions
     * through AccessibilityApi16.
     */
    static class JellyBeanBridge extends IceCreamBridge {
        public Object createDelegate(final AccessibilityBridge bridge) {
            // Builds the delegate from an Api16Callback instead of the API 14 callback. The two
            // overrides shown route node-provider and action requests to the bridge.
            return AccessibilityApi16.createAccessibilityDelegate(
                    new Api16Callback(this, bridge) {

                        public NodeProvider getAccessibilityNodeProvider(View view) {
                            return bridge.getAccessibilityNodeProvider(view);
                        }

                        public boolean performAccessibilityAction(View view, int action, Bundle bundle) {
                            return bridge.performAccessibilityAction(view, action, bundle);
                        }
                    });
        }

        public NodeProvider getNodeProvider(Object obj, View view) {
            Object accessibilityNodeProvider = AccessibilityApi16.getNodeProvider(obj, view);
            // Wraps the platform provider, or returns null when the default delegate supplies
            // none, so callers can test for null.
            return accessibilityNodeProvider != null ? new NodeProvider(accessibilityNodeProvider) : null;
        }

        public boolean performAccessibilityAction(Object obj, View view, int i, Bundle bundle) {
            return AccessibilityApi16.performAccessibilityAction(obj, view, i, bundle);
        }
    }

    /**
     * Every method except the two create methods takes the shared default delegate as its first
     * argument.
     */
    interface AccessibilityImpl {
        Object createDefaultDelegate();

        Object createDelegate(AccessibilityBridge accessibilityBridge);

        NodeProvider getNodeProvider(Object obj, View view);

        void sendAccessibilityEventType(Object obj, View view, int eventType);

        void onInitializeAccessibilityNodeInfo(Object obj, View view, AccessibilityInfo accessibilityInfo);

        boolean performAccessibilityAction(Object obj, View view, int action, Bundle bundle);

        boolean dispatchPopulateAccessibilityEvent(Object obj, View view, AccessibilityEvent accessibilityEvent);

        boolean onRequestSendAccessibilityEvent(Object obj, ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent);

        void sendAccessibilityEventUnchecked(Object obj, View view, AccessibilityEvent accessibilityEvent);

        void onInitializeAccessibilityEvent(Object obj, View view, AccessibilityEvent accessibilityEvent);

        void onPopulateAccessibilityEvent(Object obj, View view, AccessibilityEvent accessibilityEvent);
    }

    /**
     * Returns the per-instance delegate to hand to a view; null below API 14.
     */
    Object getBridge() {
        return this.bridge;
    }

    /**
     * Each public method from here down is the default for one callback. A subclass overrides it
     * to customise a view, and the super call runs the platform default through sDefaultDelegate.
     */
    public void sendAccessibilityEventType(View view, int i) {
        impl.sendAccessibilityEventType(sDefaultDelegate, view, i);
    }

    public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        return impl.dispatchPopulateAccessibilityEvent(sDefaultDelegate, view, accessibilityEvent);
    }

    public void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        impl.onPopulateAccessibilityEvent(sDefaultDelegate, view, accessibilityEvent);
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        impl.onInitializeAccessibilityEvent(sDefaultDelegate, host, event);
    }

    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        impl.sendAccessibilityEventUnchecked(sDefaultDelegate, host, event);
    }

    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityInfo accessibilityInfo) {
        impl.onInitializeAccessibilityNodeInfo(sDefaultDelegate, view, accessibilityInfo);
    }

    public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        return impl.onRequestSendAccessibilityEvent(sDefaultDelegate, viewGroup, view, accessibilityEvent);
    }

    /**
     * Below API 16 this is always null, because IceCreamBridge inherits DefaultBridge's
     * null-returning getNodeProvider.
     */
    public NodeProvider getAccessibilityNodeProvider(View view) {
        return impl.getNodeProvider(sDefaultDelegate, view);
    }

    /**
     * Below API 16 this returns false, so the action is reported as not handled.
     */
    public boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        return impl.performAccessibilityAction(sDefaultDelegate, view, i, bundle);
    }

    // Pick the implementation matching the running API level
    static {
        // The newest level is tested first because each newer bridge extends the older one.
        if (Build.VERSION.SDK_INT >= 16) {
            impl = new JellyBeanBridge();
        } else if (Build.VERSION.SDK_INT >= 14) {
            impl = new IceCreamBridge();
        } else {
            impl = new DefaultBridge();
        }
        // Must run after impl is assigned, since the delegate depends on which bridge was picked.
        sDefaultDelegate = impl.createDefaultDelegate();
    }
}
