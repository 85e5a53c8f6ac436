/*
 * Stops every touch from reaching its children while the notifier is hidden by intercepting all
 * events; once it is visible, normal dispatch applies.
 */
package app.calendar;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

final class SlideOutLayout extends LinearLayout {
    private SlideInNotifier owner;

    SlideOutLayout(SlideInNotifier slideInNotifier, Context context) {
        super(context);
        this.owner = slideInNotifier;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!this.owner.visible) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
