/*
 * Stores one pending event per view; dispatchPending clears it and sends the given event to the
 * view.
 */
package app.calendar;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds a touch event that came before its view could take it, and hands it on later.
 */
final class GestureHandler {
    final View view;
    MotionEvent pendingEvent;

    GestureHandler(View view) {
        this.view = view;
    }

    static void dispatchPending(GestureHandler handler, MotionEvent event) {
        handler.pendingEvent = null;
        // A null event only clears the pending one.
        if (event != null) {
            handler.view.dispatchTouchEvent(event);
        }
    }
}
