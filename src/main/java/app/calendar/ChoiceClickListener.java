/*
 * Stores the value at the clicked position into the owner form's selection. Modes 1, 2 and 5 write
 * it to index, mode 4 writes it to value, and other modes change nothing.
 */
package app.calendar;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener {
    private final int mode;
    private final int[] values;
    private EventEditorForm owner;

    ChoiceClickListener(EventEditorForm owner, int mode, int[] values) {
        this.owner = owner;
        this.mode = mode;
        this.values = values;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (mode != 1 && mode != 2 && mode != 5) {
            if (mode == 4) {
                owner.selection.value = values[which];
            }
        } else {
            owner.selection.index = values[which];
        }
    }
}
