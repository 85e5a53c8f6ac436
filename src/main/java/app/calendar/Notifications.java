package app.calendar;

import android.app.Notification;
import android.content.Context;

/**
 * Notification building for the status bar date and the ad client's messages. The app targets SDK 25, so no channel is set.
 */
public final class Notifications {

    /**
     * The platform's chained builder; setSmallIcon(icon, level) picks the picture of a level-list drawable.
     */
    public static final class NotificationBuilder extends Notification.Builder {
        public NotificationBuilder(Context context) {
            super(context);
        }
    }
}
