/*
 * Static helpers that keep no state except one main-thread Handler, made lazily and shared by
 * every schedule call. refresh reconfigures the app, then redraws the widgets and the
 * notification, then recreates the activity, in that order. firstDayOfWeek turns the week-start
 * setting into a first weekday. computeFirstOffset turns that weekday into an offset for cell
 * indexes, and isSunday and isSaturday use the first weekday to classify columns.
 */
package app.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Small helpers shared by the screens: package and storage checks, resource flags and the first
 * day of the week.
 */
public final class Utils {
    /**
     * Made on the first schedule call and reused afterwards, so a later call with the same key can
     * find and remove the earlier pending task.
     */
    private static Handler handler;

    /**
     * Runs a task on the main thread, replacing a task of the same key that has not run yet.
     */
    public static void schedule(Context context, String key, Runnable task) {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        // Removes every pending callback and message posted with this key as token; a null key
        // would clear everything queued on this handler.
        handler.removeCallbacksAndMessages(key);
        // Posting at the current uptime queues the task behind work already waiting on the main
        // thread instead of running it inline.
        handler.postAtTime(task, key, SystemClock.uptimeMillis());
    }

    /**
     * Shows the Hebrew date in the status bar.
     */
    public static final class NotificationTask implements Runnable {
        private final Context context;

        public NotificationTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // Runs on the thread that posts it; through schedule, that is the main thread.
            new HebDateBarNotification(this.context).showNotification();
        }
    }

    /**
     * After a backup or a restore: the app is configured again from the stored values, the
     * widgets and the status-bar date are drawn again, and the settings screen is made again so
     * that it shows the stored values.
     */
    public static void refresh(Context context) {
        // Configuration runs first, so the widgets, the notification and the recreated screen read
        // the restored values rather than the old ones.
        MainApplication.configure(context.getApplicationContext());
        WidgetUpdater.update(context);
        HebDateBarNotification.refreshIfChanged(context, true);
        // A context that is not an activity still gets the redraws, but no screen is recreated.
        if (context instanceof Activity)
            ((Activity) context).recreate();
    }

    /**
     * The time zone the app shows times in: the device's. The callback is for a zone that is
     * loaded later; this one is known at once, so it is not called.
     */
    public static String getTimeZone(Context context, Runnable callback) {
        return TimeZone.getDefault().getID();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details. A missing package throws NameNotFoundException,
            // which is turned into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's folder on shared storage, or null when storage is not mounted. It is created when
     * forWriting is set.
     */
    public static File getStorageDir(boolean forWriting) {
        if (!isStorageReady())
            return null;
        // Without forWriting, the returned folder may not exist yet.
        File dir = new File(Environment.getExternalStorageDirectory(), "hebdate");
        if (forWriting && !dir.exists())
            dir.mkdirs();
        return dir;
    }

    public static boolean getBoolRes(Context context, int id) {
        return context.getResources().getBoolean(id);
    }

    /**
     * The first column's weekday, 0 being Sunday. A Hebrew month always starts its weeks on
     * Sunday; the Gregorian month follows the setting: "0" Sunday, "1" Monday, "2" the locale's
     * first day.
     */
    public static int firstDayOfWeek(boolean hebrew) {
        if (hebrew)
            return 0;
        // Only 0 and 1 are handled as fixed days; any other stored value, including 2, falls to
        // the locale.
        switch (BackupFileStore.getWeekStart()) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                // Calendar numbers Sunday as 1, so a Monday-first locale gives 2 - 1 = 1.
                return Calendar.getInstance().getFirstDayOfWeek() - Calendar.SUNDAY;
        }
    }

    /**
     * firstDayOfWeek as an offset of at most 0, for cell indexes that use Java's % on
     * (weekday - offset).
     */
    public static int computeFirstOffset(boolean hebrew) {
        int first = firstDayOfWeek(hebrew);
        // Example: a Monday start gives 1 - 7 = -6. Weekday 1 then maps to (1 + 6) % 7 = 0, the
        // first column, and Sunday maps to 6, the last column.
        return first == 0 ? 0 : first - 7;
    }

    /**
     * Linear scan; an empty array gives false.
     */
    public static boolean contains(int[] values, int value) {
        for (int v : values)
            if (v == value)
                return true;
        return false;
    }

    /**
     * Whether a column shows Sundays, when the first column shows firstDay.
     */
    public static boolean isSunday(int column, int firstDay) {
        // Example: firstDay 1 and column 6 give 7 % 7 = 0, so column 6 is a Sunday.
        return (column + firstDay) % 7 == 0;
    }

    public static boolean isSaturday(int column, int firstDay) {
        // Example: firstDay 0 and column 6 give 6, a Saturday; with firstDay 1, Saturday is column
        // 5.
        return (column + firstDay) % 7 == 6;
    }

    public static String formatTimeRange(Context context, long start, long end) {
        // Both ends show date, weekday and year; FORMAT_SHOW_TIME is not set, so no time of day
        // appears.
        return DateUtils.formatDateRange(context, start, end, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR);
    }
}
