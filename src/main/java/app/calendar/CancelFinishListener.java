/*
 * Cancelling the dialog this listener is attached to finishes the event editor fragment's
 * activity; nothing happens once getActivity returns null.
 */
package app.calendar;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
    private EventEditorFragment owner;

    CancelFinishListener(EventEditorFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
