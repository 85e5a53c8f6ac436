/*
 * Container that handles the first touch itself: it swallows it while the slide animation runs,
 * restarts the auto-hide timer when the notifier is visible, or slides the notifier in.
 */
package app.calendar;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

final class SlideInLayout extends LinearLayout {
    private SlideInNotifier owner;

    SlideInLayout(SlideInNotifier slideInNotifier, Context context) {
        super(context);
        this.owner = slideInNotifier;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.owner.animation.running) {
                // Consuming the down event mid-slide keeps children from getting the tap.
                return true;
            }
            if (this.owner.visible) {
                SlideInNotifier slideInNotifier = this.owner;
                // Removing before posting keeps a single pending hide, so the notifier hides 2500
                // ms after the latest touch.
                slideInNotifier.handler.removeCallbacks(slideInNotifier.hideTask);
                slideInNotifier.handler.postDelayed(slideInNotifier.hideTask, 2500L);
                // Returning false lets the children handle taps while the notifier is visible.
                return false;
            }
            this.owner.toggle();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
