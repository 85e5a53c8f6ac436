/*
 * Maps a choice dialog's button index to a dialogChoice code on the editor fragment, then copies
 * it into the form, refreshes the form's views and saves the choice.
 */
package app.calendar;

import android.content.DialogInterface;

final class DialogChoiceListener implements DialogInterface.OnClickListener {
    private EventEditorFragment owner;
    private final boolean exclusive;

    DialogChoiceListener(EventEditorFragment fragment, boolean exclusive) {
        this.owner = fragment;
        this.exclusive = exclusive;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Codes depend on exclusive: index 0 gives 3 when exclusive, else 1; index 1 gives 2 when
        // exclusive, else 3; index 2 gives 2; other indexes keep the previous choice.
        if (which == 0) {
            this.owner.dialogChoice = this.exclusive ? 3 : 1;
            // Choice 1 resets the selected color and remembers the current color as the previous
            // one.
            if (this.owner.dialogChoice == 1) {
                this.owner.picker.selectedColor = this.exclusive ? null : this.owner.picker.defaultColor;
                this.owner.picker.previousColor = this.owner.picker.currentColor;
            }
        } else if (which == 1) {
            this.owner.dialogChoice = this.exclusive ? 2 : 3;
        } else if (which == 2) {
            this.owner.dialogChoice = 2;
        }
        EventEditorForm form = this.owner.form;
        form.choice = this.owner.dialogChoice;
        form.updateViews();
        form.saveChoice();
    }
}
