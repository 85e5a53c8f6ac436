/*
 * Dialog click handler for a DayGrid. Choosing the item with index 0 asks the grid's scheduler to
 * schedule at getSelectedTime(), passing update flags of 16 when flagEnabled is set and 0
 * otherwise.
 */
package app.calendar;

import android.content.DialogInterface;

final class ReminderDialogListener implements DialogInterface.OnClickListener {
    private DayGrid host;

    ReminderDialogListener(DayGrid grid) {
        this.host = grid;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other choice does nothing, including the standard dialog button values, which are
        // negative.
        if (which == 0) {
            long updateFlags = host.flagEnabled ? 16L : 0L;
            host.scheduler.schedule(this, 1L, -1L, host.getSelectedTime(), 0L, -1, -1, updateFlags, -1L);
        }
    }
}
