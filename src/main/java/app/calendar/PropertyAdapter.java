/*
 * Abstract read and write access to one view property: getValue reads it as a Number, and
 * applyToView sets it from an Object.
 */
package app.calendar;

import android.view.View;

/**
 * A named, typed property of a view that an animator reads and sets. FloatPropertyAdapter and
 * IntPropertyAdapter are the Float and Integer kinds.
 */
public abstract class PropertyAdapter {
    public PropertyAdapter(Class type, String name) {
    }

    public abstract Number getValue(View view);

    public abstract void applyToView(View view, Object value);
}
