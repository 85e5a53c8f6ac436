/*
 * Makes platform accessibility delegates and calls them with the delegate and node info typed as
 * Object. A CallbackDelegate forwards each platform call it overrides to the same method of an
 * AccessibilityCallbacks. The static helpers go the other way, making that call on a given
 * delegate, such as the default one from createDefaultDelegate. Every helper casts its delegate to
 * View.AccessibilityDelegate, so anything else passed in throws ClassCastException.
 */
package app.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Calls of the platform's View.AccessibilityDelegate (API 14), which the bridges hold as Object.
 */
class AccessibilityIcs {

    /**
     * The bridge side of a platform delegate made by createAccessibilityDelegate.
     */
    interface AccessibilityCallbacks {
        boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event);

        void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event);

        /**
         * info is a platform AccessibilityNodeInfo passed as Object; the static
         * onInitializeAccessibilityNodeInfo helper casts it back.
         */
        void onInitializeAccessibilityNodeInfo(View host, Object info);

        void onInitializeAccessibilityEvent(View host, AccessibilityEvent event);

        boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event);

        /**
         * Receives the platform's sendAccessibilityEvent(View, int) under a different name.
         */
        void sendAccessibilityEventType(View host, int eventType);

        void onPopulateAccessibilityEvent(View host, AccessibilityEvent event);
    }

    /**
     * Its methods keep the platform's default handling, so passing it to the static helpers gives
     * a host the standard behaviour.
     */
    static Object createDefaultDelegate() {
        return new View.AccessibilityDelegate();
    }

    static Object createAccessibilityDelegate(final AccessibilityCallbacks callbacks) {
        return new CallbackDelegate(callbacks);
    }

    /**
     * A platform delegate whose callbacks go to the given bridge callbacks.
     */
    static class CallbackDelegate extends View.AccessibilityDelegate {
        /**
         * Set once and never null-checked: every overridden method calls into it.
         */
        final AccessibilityCallbacks callbacks;

        CallbackDelegate(AccessibilityCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            return callbacks.dispatchPopulateAccessibilityEvent(host, event);
        }

        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            callbacks.onInitializeAccessibilityEvent(host, event);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            // The platform's node info goes on as Object, as AccessibilityCallbacks declares it.
            callbacks.onInitializeAccessibilityNodeInfo(host, info);
        }

        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            callbacks.onPopulateAccessibilityEvent(host, event);
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
            return callbacks.onRequestSendAccessibilityEvent(host, child, event);
        }

        /**
         * Without this override the base delegate would send the event itself, and the callback
         * would never see the int event type.
         */
        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            callbacks.sendAccessibilityEventType(host, eventType);
        }

        @Override
        public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
            callbacks.sendAccessibilityEventUnchecked(host, event);
        }
    }

    /**
     * Each helper makes the same-named platform call on the cast delegate and returns its result,
     * if any, unchanged.
     */
    static boolean dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        return ((View.AccessibilityDelegate) delegate).dispatchPopulateAccessibilityEvent(host, event);
    }

    static void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event) {
        ((View.AccessibilityDelegate) delegate).sendAccessibilityEventUnchecked(host, event);
    }

    /**
     * info must be a platform AccessibilityNodeInfo, or the cast throws before any call is made.
     */
    static void onInitializeAccessibilityNodeInfo(Object delegate, View host, Object info) {
        ((View.AccessibilityDelegate) delegate).onInitializeAccessibilityNodeInfo(host, (AccessibilityNodeInfo) info);
    }

    static void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        ((View.AccessibilityDelegate) delegate).onInitializeAccessibilityEvent(host, event);
    }

    static boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event) {
        return ((View.AccessibilityDelegate) delegate).onRequestSendAccessibilityEvent(host, child, event);
    }

    /**
     * Calls the platform's sendAccessibilityEvent, the counterpart of the callback's
     * sendAccessibilityEventType.
     */
    static void sendAccessibilityEventType(Object delegate, View host, int eventType) {
        ((View.AccessibilityDelegate) delegate).sendAccessibilityEvent(host, eventType);
    }

    static void onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        ((View.AccessibilityDelegate) delegate).onPopulateAccessibilityEvent(host, event);
    }
}
