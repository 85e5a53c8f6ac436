package app.calendar;

import android.widget.Toast;

import com.lionscribe.heb.R;

final class EmailFailureRunnable implements Runnable {
    private EmailSender owner;

    EmailFailureRunnable(EmailSender emailSender) {
        this.owner = emailSender;
    }

    /**
     * Shows the failure message with duration 1 (Toast.LENGTH_LONG), then closes the owner's
     * activity.
     */
    @Override
    public final void run() {
        Toast.makeText(this.owner.activity, R.string.quick_response_email_failed, 1).show();
        this.owner.activity.finish();
    }
}
