package app.calendar;

import android.view.accessibility.AccessibilityRecord;

/**
 * The accessibility record calls of API 14 that ObjectCompat makes: an index range, an item count
 * and whether the source scrolls.
 */
final class Api14Compat {
    static Object create() {
        return AccessibilityRecord.obtain();
    }

    static void setIndex(Object record, int index) {
        ((AccessibilityRecord) record).setFromIndex(index);
    }

    static void setLevel(Object record, int index) {
        ((AccessibilityRecord) record).setToIndex(index);
    }

    static void setMode(Object record, int count) {
        ((AccessibilityRecord) record).setItemCount(count);
    }

    static void setFlag(Object record, boolean scrollable) {
        ((AccessibilityRecord) record).setScrollable(scrollable);
    }
}
