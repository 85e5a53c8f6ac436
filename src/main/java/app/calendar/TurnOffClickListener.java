/*
 * Dialog button handler that hides the date bar and forces refreshIfChanged, so the notification
 * is checked again even when the cached enabled state has not changed.
 */
package app.calendar;

import android.content.Context;
import android.content.DialogInterface;

final class TurnOffClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    TurnOffClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BackupFileStore.hideHebdateBar(context);
        HebDateBarNotification.refreshIfChanged(context, true);
    }
}
