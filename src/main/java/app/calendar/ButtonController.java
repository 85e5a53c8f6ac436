/*
 * Holds one AlertController and forwards every click, from whichever button, to it in the same
 * way.
 */
package app.calendar;

import android.view.View;

/**
 * Click listener of an alert dialog's buttons: a click dismisses the dialog through the
 * controller's message queue (code 1).
 */
final class ButtonController implements View.OnClickListener {
    private final AlertController controller;

    ButtonController(AlertController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // sendToTarget only queues the message, so the dismissal runs after onClick returns, on
        // the handler's thread.
        this.controller.handler.obtainMessage(1, this.controller.dialogHandle).sendToTarget();
    }
}
