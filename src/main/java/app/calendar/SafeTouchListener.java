/*
 * Passes each touch to the view's own onTouchEvent. If that throws ActivityNotFoundException, the
 * exception is swallowed and the event is reported as consumed.
 */
package app.calendar;

import android.content.ActivityNotFoundException;
import android.view.MotionEvent;
import android.view.View;

final class SafeTouchListener implements View.OnTouchListener {
    private GestureHandler gestureHandler;

    SafeTouchListener(GestureHandler gestureHandler) {
        this.gestureHandler = gestureHandler;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        try {
            return view.onTouchEvent(event);
        } catch (ActivityNotFoundException e) {
            return true;
        }
    }
}
