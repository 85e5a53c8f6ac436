package app.calendar;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Notification building for the status bar date and the ad client's messages. The app targets SDK 25, so no channel is set.
 */
public final class Notifications {

    /**
     * A chained builder over the platform builder.
     */
    public static final class NotificationBuilder {
        private final Notification.Builder builder;

        public NotificationBuilder(Context context) {
            this.builder = new Notification.Builder(context);
        }

        public NotificationBuilder setContentIntent(PendingIntent intent) {
            this.builder.setContentIntent(intent);
            return this;
        }

        /**
         * The level picks the picture of a level-list drawable.
         */
        public NotificationBuilder setSmallIcon(int icon, int level) {
            this.builder.setSmallIcon(icon, level);
            return this;
        }

        public NotificationBuilder setWhen(long when) {
            this.builder.setWhen(when);
            return this;
        }

        public NotificationBuilder setAutoCancel(boolean autoCancel) {
            this.builder.setAutoCancel(autoCancel);
            return this;
        }

        public NotificationBuilder setOngoing(boolean ongoing) {
            this.builder.setOngoing(ongoing);
            return this;
        }

        public NotificationBuilder setContent(RemoteViews views) {
            this.builder.setContent(views);
            return this;
        }

        public NotificationBuilder setSmallIcon(int icon) {
            this.builder.setSmallIcon(icon);
            return this;
        }

        public NotificationBuilder setContentTitle(CharSequence title) {
            this.builder.setContentTitle(title);
            return this;
        }

        public NotificationBuilder setContentText(CharSequence text) {
            this.builder.setContentText(text);
            return this;
        }

        public NotificationBuilder setTicker(CharSequence ticker) {
            this.builder.setTicker(ticker);
            return this;
        }

        public NotificationBuilder setPriority(int priority) {
            this.builder.setPriority(priority);
            return this;
        }

        public NotificationBuilder setNumber(int number) {
            this.builder.setNumber(number);
            return this;
        }

        public Notification build() {
            return this.builder.build();
        }
    }
}
