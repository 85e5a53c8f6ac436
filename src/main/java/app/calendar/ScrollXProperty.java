/*
 * Animation property for horizontal scroll that reads and writes scrollX on the view held by
 * ViewAnimationState. A view that has been collected reads as 0 and ignores writes, and the
 * current scrollY is kept.
 */
package app.calendar;

import android.view.View;

final class ScrollXProperty extends IntPropertyAdapter<View> {

    ScrollXProperty(String name) {
        super(name);
    }

    @Override
    public final Number getValue(View view) {
        View delegate = ViewAnimationState.wrap(view).viewRef.get();
        return delegate == null ? 0 : delegate.getScrollX();
    }

    @Override
    public final void applyIntValue(View view, int value) {
        View delegate = ViewAnimationState.wrap(view).viewRef.get();
        if (delegate != null) {
            delegate.scrollTo(value, delegate.getScrollY());
        }
    }
}
