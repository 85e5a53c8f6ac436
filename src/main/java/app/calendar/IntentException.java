/*
 * Checked exception built from a detail message and an accompanying intent.
 */
package app.calendar;

import android.content.Intent;

/**
 * An error that comes with the intent that can resolve it.
 */
class IntentException extends Exception {
    IntentException(String message, Intent intent) {
        super(message);
    }
}
