package app.calendar;

import android.content.DialogInterface;

/**
 * The dialog an AlertController belongs to.
 */
interface DialogHandle extends DialogInterface {
}
