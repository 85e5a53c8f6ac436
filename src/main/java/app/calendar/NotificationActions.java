/*
 * Wraps a platform Notification.Builder so a notification can be rebuilt from an existing
 * Notification plus explicit display values. The constructor copies fields and flag bits from the
 * source notification into the builder and keeps extras in a separate Bundle. That Bundle is
 * applied only inside build(). Actions go through the static addAction, which turns a
 * NotificationBase.Action into a platform action with its remote inputs and extras.
 */
package app.calendar;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

/**
 * Builds platform notifications and their actions.
 */
class NotificationActions {

  public static class NotificationBuilderWrapper implements NotificationBuilderHolder, NotificationBuilderCompat {
    /**
     * Owned by this wrapper and applied only in build(); putAll copies the caller's mappings, so
     * adding keys to the caller's Bundle afterwards does not reach the notification.
     */
    private Bundle extras;
    private Notification.Builder builder;

    public NotificationBuilderWrapper(Context context,
        Notification n, CharSequence contentTitle, CharSequence contentText, CharSequence contentInfo, RemoteViews tickerView,
        int number, PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax,
        int progress, boolean indeterminate, boolean showWhen, boolean useChronometer, int priority, CharSequence contentSubText,
        boolean localOnly, ArrayList<String> people, Bundle extras, String groupKey, boolean groupSummary, String sortKey)
    {
      // Boolean settings come from masking n.flags, so a source with FLAG_ONGOING_EVENT set yields
      // setOngoing(true), and the full-screen intent's high-priority argument comes from
      // FLAG_HIGH_PRIORITY.
      builder = new Notification.Builder(context)
          .setWhen(n.when)
          .setShowWhen(showWhen)
          .setSmallIcon(n.icon, n.iconLevel)
          .setContent(n.contentView)
          .setTicker(n.tickerText, tickerView)
          .setSound(n.sound, n.audioStreamType)
          .setVibrate(n.vibrate)
          .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
          .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
          .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
          .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
          .setDefaults(n.defaults)
          .setContentTitle(contentTitle)
          .setContentText(contentText)
          .setSubText(contentSubText)
          .setContentInfo(contentInfo)
          .setContentIntent(contentIntent)
          .setDeleteIntent(n.deleteIntent)
          .setFullScreenIntent(fullScreenIntent, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
          .setLargeIcon(largeIcon)
          .setNumber(number)
          .setUsesChronometer(useChronometer)
          .setPriority(priority)
          .setProgress(progressMax, progress, indeterminate)
          .setLocalOnly(localOnly)
          .setGroup(groupKey)
          .setGroupSummary(groupSummary)
          .setSortKey(sortKey);

      this.extras = new Bundle();
      if (extras != null) {
        this.extras.putAll(extras);
      }
      // An empty or null list leaves EXTRA_PEOPLE as copied from the caller's extras; a non-empty
      // list overwrites that key.
      if (people != null && !people.isEmpty()) {
        this.extras.putStringArray(Notification.EXTRA_PEOPLE, people.toArray(new String[people.size()]));
      }
    }

    @Override
    public void addAction(NotificationBase.Action action) {
      NotificationActions.addAction(builder, action);
    }

    @Override
    public Notification.Builder getBuilder() {
      return builder;
    }

    @Override
    public Notification build() {
      // setExtras replaces the builder's extras with this Bundle, so extras set earlier through
      // getBuilder() are lost at this point.
      builder.setExtras(extras);
      return builder.build();
    }
  }

  /**
   * Icon, title and intent come from the action; remote inputs are converted in one batch and
   * added in array order, and null remote inputs or extras are skipped.
   */
  public static void addAction(Notification.Builder builder, NotificationBase.Action action) {
    Notification.Action.Builder actionBuilder =
        new Notification.Action.Builder(action.getIcon(), action.getTitle(), action.getActionIntent());
    if (action.getRemoteInputs() != null) {
      RemoteInput[] remoteInputs = RemoteInputs.toRemoteInputs(action.getRemoteInputs());
      for (RemoteInput remoteInput : remoteInputs) {
        actionBuilder.addRemoteInput(remoteInput);
      }
    }
    if (action.getExtras() != null) {
      actionBuilder.addExtras(action.getExtras());
    }
    // Each call appends one action, so actions appear in the order addAction is called.
    builder.addAction(actionBuilder.build());
  }
}
