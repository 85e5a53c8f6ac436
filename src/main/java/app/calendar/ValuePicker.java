/*
 * Registers itself as its own value-change listener and forwards only the new value to an optional
 * OnValueSelectedListener.
 */
package app.calendar;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * A number wheel that reports the value the user picks.
 */
public final class ValuePicker extends NumberPicker implements NumberPicker.OnValueChangeListener {
    public interface OnValueSelectedListener {
        void onValueSelected(int value);
    }

    private OnValueSelectedListener listener;

    public ValuePicker(Context context) {
        super(context);
        // NumberPicker keeps a single change listener, so a later setOnValueChangedListener call
        // would replace this one and stop the forwarding.
        setOnValueChangedListener(this);
    }

    public void setOnValueSelectedListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        // Without a listener, changes are ignored.
        if (this.listener != null)
            this.listener.onValueSelected(newValue);
    }
}
