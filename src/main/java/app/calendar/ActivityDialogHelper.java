/*
 * Holds an activity, its alert dialog, a selected index that starts at -1, and a single-choice
 * listener bound to this helper. Its own dialog click callback does nothing.
 */
package app.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class ActivityDialogHelper implements DialogInterface.OnClickListener {
    public AlertDialog dialog = null;
    public int selectedIndex = -1;
    public final Activity activity;
    public ActivityDialogHelper parent = null;
    /**
     * Field initialisers run before the constructor body, so this listener is built while activity
     * is still unset.
     */
    public SingleChoiceListener choiceListener = new SingleChoiceListener(this);

    public ActivityDialogHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
    }
}
