package app.calendar;

import android.view.View;

public abstract class TypedViewBinder<T> extends app.calendar.PropertyAdapter {
    public TypedViewBinder(String id) {
        super(Integer.class, id);
    }

    /**
     * Final and empty, so subclasses do their binding through bindItem instead.
     */
    @Override
    public final void bindView(View view, Object item) {
    }

    public abstract void bindItem(T object, int position);
}
