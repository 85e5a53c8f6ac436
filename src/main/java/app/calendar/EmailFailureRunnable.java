package app.calendar;

import android.widget.Toast;

import com.lionscribe.heb.R;

final class EmailFailureRunnable implements Runnable {
    private EmailSender owner;

    EmailFailureRunnable(EmailSender emailSender) {
        this.owner = emailSender;
    }

    /**
     * Shows the failure message for a long time, then closes the owner's activity.
     */
    @Override
    public final void run() {
        Toast.makeText(this.owner.activity, R.string.quick_response_email_failed, Toast.LENGTH_LONG).show();
        this.owner.activity.finish();
    }
}
