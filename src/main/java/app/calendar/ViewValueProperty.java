/*
 * Float animation property backed by a view's ViewAnimationState.animatedValue, where reads return
 * the stored value and writes update it.
 */
package app.calendar;

import android.view.View;

/**
 * Property that maps to the stored value of the view animation state.
 */
final class ViewValueProperty extends FloatPropertyAdapter {

    ViewValueProperty(String name) {
        super(name);
    }

    @Override
    public final Number getValue(View view) {
        return ViewAnimationState.wrap(view).animatedValue;
    }

    @Override
    public final void applyFloatValue(Object view, float value) {
        ViewAnimationState vs = ViewAnimationState.wrap((View) view);
        // An unchanged value is skipped, and otherwise beforeRect is taken from the live view
        // before the new value is stored and invalidate is called.
        if (vs.animatedValue != value) {
            View v = vs.viewRef.get();
            if (v != null) {
                vs.computeRect(vs.beforeRect, v);
            }
            vs.animatedValue = value;
            vs.invalidate();
        }
    }
}
