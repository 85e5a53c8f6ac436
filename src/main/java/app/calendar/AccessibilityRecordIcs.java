/*
 * Each setter casts its Object record to AccessibilityRecord and sets one field, so a record of
 * any other type throws ClassCastException.
 */
package app.calendar;

import android.view.accessibility.AccessibilityRecord;

/**
 * The accessibility record calls of API 14 that AccessibilityRecordCompat makes: an index range,
 * an item count and whether the source scrolls.
 */
final class AccessibilityRecordIcs {
    /**
     * Takes a record from the platform's recycling pool rather than constructing one.
     */
    static Object create() {
        return AccessibilityRecord.obtain();
    }

    static void setFromIndex(Object record, int fromIndex) {
        ((AccessibilityRecord) record).setFromIndex(fromIndex);
    }

    static void setToIndex(Object record, int toIndex) {
        ((AccessibilityRecord) record).setToIndex(toIndex);
    }

    static void setItemCount(Object record, int count) {
        ((AccessibilityRecord) record).setItemCount(count);
    }

    static void setScrollable(Object record, boolean scrollable) {
        ((AccessibilityRecord) record).setScrollable(scrollable);
    }
}
