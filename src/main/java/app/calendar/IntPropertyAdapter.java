/*
 * Integer-valued property adapter: the base is given Integer.class and the name, and applyToView
 * unboxes the value and casts the view to T for applyIntValue.
 */
package app.calendar;

import android.view.View;

public abstract class IntPropertyAdapter<T> extends PropertyAdapter {
    public IntPropertyAdapter(String property) {
        super(Integer.class, property);
    }

    /**
     * Final: subclasses set the value through applyIntValue, which gets it as an int.
     */
    @Override
    public final void applyToView(View view, Object obj) {
        applyIntValue((T) view, ((Integer) obj).intValue());
    }

    public abstract void applyIntValue(T obj, int value);
}
