/*
 * Keeps only the activity it was built with, which its users reach through the field.
 */
package app.calendar;

import android.app.Activity;

/**
 * Sends an event's quick response by email from an activity (EmailFailureRunnable).
 */
final class EmailSender {
    final Activity activity;

    EmailSender(Activity activity) {
        this.activity = activity;
    }
}
