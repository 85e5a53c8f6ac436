/*
 * Animation property that reads and writes a view's vertical scale through its ViewAnimationState
 * wrapper rather than on the View itself.
 */
package app.calendar;

import android.view.View;

final class ViewScaleYProperty extends FloatPropertyAdapter {
    ViewScaleYProperty(String name) {
        super(name);
    }

    @Override
    public final Number getValue(View view) {
        return ViewAnimationState.wrap(view).scaleY;
    }

    @Override
    public final void applyFloatValue(Object o, float v) {
        // An unchanged value does nothing. Otherwise the rect is captured into beforeRect at the
        // old scale, if the view is still available, before scaleY changes and invalidate runs.
        ViewAnimationState state = ViewAnimationState.wrap((View) o);
        if (state.scaleY != v) {
            View v2 = state.viewRef.get();
            if (v2 != null) {
                state.computeRect(state.beforeRect, v2);
            }
            state.scaleY = v;
            state.invalidate();
        }
    }
}
