/*
 * Passes each new checked state of the button it is attached to straight to the owner form's
 * applyChecked.
 */
package app.calendar;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private EventEditorForm owner;

    CheckedChangeListener(EventEditorForm owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.applyChecked(isChecked);
    }
}
