package app.calendar;

import android.view.View;

public abstract class TypedViewBinder<T> extends app.calendar.PropertyAdapter {
    public TypedViewBinder(String id) {
        super(Integer.class, id);
    }

    /**
     * Final: subclasses do their binding through bindItem, which gets the value as an int.
     */
    @Override
    public final void applyToView(View view, Object item) {
        bindItem((T) view, ((Integer) item).intValue());
    }

    public abstract void bindItem(T object, int position);
}
