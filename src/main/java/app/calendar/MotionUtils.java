/*
 * Drops the pointer-index bits, so a second finger's down reads as ACTION_POINTER_DOWN.
 */
package app.calendar;

import android.view.MotionEvent;

/**
 * The action of a touch event without its pointer index.
 */
final class MotionUtils {
    static int getMaskedAction(MotionEvent event) {
        return event.getActionMasked();
    }
}
