/*
 * Set once at construction, the node info Object is returned by getInfo as it is, with no cast or
 * copy.
 */
package app.calendar;

/**
 * Holds a platform accessibility node info (android.view.accessibility.AccessibilityNodeInfo) for
 * the accessibility bridges, which pass it around as Object.
 */
class AccessibilityInfo {
    private final Object info;

    AccessibilityInfo(Object info) {
        this.info = info;
    }

    Object getInfo() {
        return this.info;
    }
}
