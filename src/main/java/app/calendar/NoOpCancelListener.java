/*
 * Does nothing on cancel, so dismissing the dialog this way leaves the owner form untouched.
 */
package app.calendar;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    private EventEditorForm owner;

    NoOpCancelListener(EventEditorForm owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
