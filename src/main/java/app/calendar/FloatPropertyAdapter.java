/*
 * Adapts the untyped applyToView callback to a typed float setter by casting the view to T and
 * unboxing the value from Float.
 */
package app.calendar;

import android.view.View;

public abstract class FloatPropertyAdapter<T> extends PropertyAdapter {
    public abstract void applyFloatValue(T obj, float value);

    @Override
    public final void applyToView(View view, Object obj) {
        applyFloatValue((T) view, ((Float) obj).floatValue());
    }

    public FloatPropertyAdapter(String property) {
        super(Float.class, property);
    }
}
