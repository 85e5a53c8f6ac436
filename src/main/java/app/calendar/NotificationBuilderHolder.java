/*
 * Exposes a platform Notification.Builder and the Notification it builds.
 */
package app.calendar;

import android.app.Notification;

/**
 * A holder of a platform Notification.Builder.
 */
interface NotificationBuilderHolder {
    Notification.Builder getBuilder();

    Notification build();
}
