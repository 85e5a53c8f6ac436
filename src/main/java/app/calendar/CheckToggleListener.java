/*
 * Toggles the owner form's checkbox on every click, which fires the checkbox's change listener if
 * one is set.
 */
package app.calendar;

import android.view.View;

final class CheckToggleListener implements View.OnClickListener {
    private EventEditorForm owner;

    CheckToggleListener(EventEditorForm owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.checkBox.setChecked(!owner.checkBox.isChecked());
    }
}
